/*
 * Shows CategoryItem images in a RecyclerView, each in an item_server_category card with its
 * picture loaded through Glide. A tap on a card is passed to the OnItemClickListener supplied by
 * the caller, along with the card's adapter position. The adapter never opens anything itself.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.CategoryItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ServerCategoryAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener listener;
    ArrayList<CategoryItem> items = new ArrayList<>();

    public ServerCategoryAdapter(Context context, ArrayList<CategoryItem> items, OnItemClickListener listener) {
        this.context = context;
        // Kept by reference, so the caller owns the list and must notify the adapter after
        // changing it.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createServerCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holds because createServerCategoryViewHolder is the sole creator of holders for this
        // adapter.
        bindViewHolder((ServerCategoryViewHolder) holder, position);
    }

    public void bindViewHolder(ServerCategoryViewHolder holder, int position) {
        // Binds only the image; the progress drawable stays until Glide delivers it.
        Glide.with(context).load(items.get(position).getImage()).placeholder(R.drawable.ic_progress).into(holder.icon);
    }

    public ServerCategoryViewHolder createServerCategoryViewHolder(ViewGroup parent, int viewType) {
        return new ServerCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_category, parent, false));
    }

    class ServerCategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CardView card;

        public ServerCategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_catimage);
            card = (CardView) itemView.findViewById(R.id.card_servercat);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the position when the card is tapped rather than when it is bound,
                    // so recycling cannot point the callback at a stale row; the long-click flag
                    // is always false.
                    listener.onItemClick(v, getAdapterPosition(), false);
                }
            });
        }
    }

    /**
     * Implemented by the caller, which maps the position back to its own CategoryItem list.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, boolean isLongClick);
    }
}
