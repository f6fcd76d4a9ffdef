/*
 * Shows a list of AppItem entries in a RecyclerView, each row inflated from item_splash with its
 * icon loaded through Glide and its name as text. The view holder wires a click on the card that
 * opens the item's link through an ACTION_VIEW intent. If no activity can handle that link, a long
 * toast is shown instead of a crash.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<AppItem> apps = new ArrayList<>();

    public AppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        // The list is held by reference, so the caller's later changes to it show up after the
        // adapter is notified.
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates AppViewHolder instances.
        bindViewHolder((AppViewHolder) holder, position);
    }

    public void bindViewHolder(AppViewHolder holder, int position) {
        // The progress drawable shows until the icon arrives; calling into() on a reused view
        // replaces that view's earlier load.
        Glide.with(context).load(apps.get(position).getIcon()).placeholder(R.drawable.ic_progress).into(holder.appIcon);
        holder.appName.setText(apps.get(position).getName());
        // The value is in scaled pixels, so 12 follows the user's font size setting.
        holder.appName.setTextSize(12);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false));
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public CardView card;
        public TextView appName;

        public AppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.appicon);
            appName = (TextView) itemView.findViewById(R.id.appname);
            // Selected state is what lets a marquee ellipsize scroll a long name.
            appName.setSelected(true);
            card = (CardView) itemView.findViewById(R.id.cardview_cardall);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time, so a recycled holder opens the link
                        // of the item it currently shows.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
