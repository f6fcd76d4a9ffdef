/*
 * Shows playlist tracks in a drag-to-reorder list and keeps its own copy of the row ids in display
 * order. The constructor records each row's id from the cursor, and onDrop moves an id to match
 * each drag. The public ids list therefore always reflects the order on screen.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.dragsortlist.DragSortCursorAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import java.util.LinkedList;

public class TrackDragAdapter extends DragSortCursorAdapter {
	@SuppressWarnings("unused")
	private Context context;
	private CoverCache imageLoader;
	protected LayoutInflater inflater;
	private int layoutId;
	// Row ids in their current display order
	public final LinkedList<String> ids = new LinkedList<>();

	
	public TrackDragAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = layout;
		imageLoader = MyApp.getInstance().getDataManager();
		
        // An empty cursor leaves ids empty. Otherwise the loop ends with the cursor past its last
        // row.
        if (c.moveToFirst()) {
            do {
            	int idCol = c.getColumnIndex(MediaStore.Audio.Playlists._ID);
            	String id = c.getString(idCol);	
                ids.add(id);
            } while (c.moveToNext());
        }
	}

	@Override
	public void onDrop(int from, int to) {
		super.onDrop(from, to);
		Log.i("drop old", ids.toString());
		// Moves the id from its old index to the new one. For ids [a, b, c, d], onDrop(0, 2)
		// removes a to give [b, c, d], then inserts it at 2 to give [b, c, a, d].
		ids.add(to, ids.remove(from));
		Log.i("drop new", ids.toString());
	}
	
	private static class TrackViewHolder {
		private TextView title;
		private ImageView thumbnail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder vh = null;

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			vh = new TrackViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.thumbnail = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(vh);
		} else {
			vh = (TrackViewHolder) convertView.getTag();
		}

		
		Cursor cursor = (Cursor)getItem(position);
		// Concatenating with an empty string turns a null column value into the text "null"
		// instead of passing null on.
		final String title = "" + cursor.getString(cursor.getColumnIndex("track_name"));
		final String stream = cursor.getString(cursor.getColumnIndex("stream"));
		vh.title.setText(title);
		imageLoader.loadCover("" + stream, vh.thumbnail);
		return convertView;
	}
}
