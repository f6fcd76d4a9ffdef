/*
 * Shows Category images in a RecyclerView, one appcatwise_item layout per entry, with the image
 * loaded through Glide. The adapter does no navigation of its own. A tap on a row's LinearLayout
 * is passed to the OnItemClickListener supplied by the caller, together with the row's current
 * adapter position.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemClickListener listener;
    ArrayList<Category> items = new ArrayList<>();

    public CategoryAdapter(Context context, ArrayList<Category> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often during layout, so this log line fires repeatedly, not once
        // per data change.
        Log.e("rrb", "getItemCount: " + items.size());
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast: createCategoryViewHolder is the only factory and returns CategoryViewHolder.
        bindViewHolder((CategoryViewHolder) holder, position);
    }

    public void bindViewHolder(CategoryViewHolder holder, int position) {
        // Only the image is bound, and the progress drawable shows until it loads.
        Glide.with(context).load(items.get(position).getImage()).placeholder(R.drawable.ic_progress).into(holder.icon);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appcatwise_item, parent, false));
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public LinearLayout layout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appcatwise_img);
            layout = (LinearLayout) itemView.findViewById(R.id.llselect);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time, so it matches the item now bound;
                    // isLongClick is always false, since only a click listener is set.
                    listener.onItemClick(v, getAdapterPosition(), false);
                }
            });
        }
    }

    /**
     * Callback the caller implements to react to taps; the position indexes the same items list.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, boolean isLongClick);
    }
}
