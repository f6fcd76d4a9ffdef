/*
 * Feeds a ListView or GridView with AppItem rows built from list_appstore_splash, each showing a
 * name and a Glide-loaded icon. getView inflates a row only when no recycled view is passed in. It
 * stores the looked-up child views in a ListViewHolder kept as the row's tag, so rebinding skips
 * findViewById.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<AppItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    int screenWidth;
    boolean compact;

    public AppListAdapter(Activity activity, ArrayList<AppItem> items, boolean compact) {
        this.activity = activity;
        this.items = items;
        this.compact = compact;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the AppItem, so callers have to
        // index the items list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ListViewHolder holder;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A null view means there is no row to recycle: inflate one and attach its holder as the
        // tag; otherwise reuse the holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splash, parent, false);
            holder = new ListViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.imglogo);
            holder.title = (TextView) view.findViewById(R.id.txtname);
            // Selected so a marquee ellipsize can scroll long names.
            holder.title.setSelected(true);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }
        holder.title.setText(items.get(position).getName());
        // Crops the icon to fill the view, shows the launcher icon until it loads, then fades it
        // in.
        Glide.with(activity).load(items.get(position).getIcon()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.icon);
        System.gc();
        return view;
    }

    /**
     * Caches a row's two child views so each bind skips the lookups.
     */
    static class ListViewHolder {
        TextView title;
        ImageView icon;
    }
}
