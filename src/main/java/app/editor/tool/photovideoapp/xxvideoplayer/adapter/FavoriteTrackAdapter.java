/*
 * Binds favorite-track rows from a database cursor and opens a per-track menu screen when a row's
 * menu button is tapped. The constructor picks the list or grid row layout once from
 * BaseActivity.layoutMode. bindView fills the row and stores the cursor position on the menu
 * button. onClick uses that position to rebuild the track from the adapter's cursor. The playlist
 * name given to the constructor is passed on to the menu screen with the track.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivitymain;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import java.io.Serializable;

public class FavoriteTrackAdapter extends SimpleCursorAdapter implements View.OnClickListener{

	private LayoutInflater inflater;
	private CoverCache imageLoader;
	private String playlistName;
	private int layoutId;
	private boolean gridMode;
	private Context context;

	public FavoriteTrackAdapter(FragmentActivity activity, int layoutId,
			Cursor c, String[] from, int[] to, String name) {

		super(activity, layoutId, c, from, to,0);
		this.layoutId = layoutId;
		playlistName = name;
		context = activity;
		inflater = LayoutInflater.from(activity);
		// Any non-zero layoutMode selects the grid row and overrides the layout passed in. The
		// choice is fixed for this adapter's lifetime.
		gridMode = (BaseActivity.layoutMode != 0);
		if (gridMode) {
			this.layoutId = R.layout.row_video_grid;
		}
		imageLoader = MyApp.getInstance().getDataManager();
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		ImageView menu = (ImageView)view.findViewById(R.id.menuButton);		
		TextView timeText = (TextView)view.findViewById(R.id.time);
		TextView titlePublishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);
		// The row's cursor position becomes the menu button's tag, so onClick can move the cursor
		// back to the same record later.
		final int position = cursor.getPosition();
		final String path = cursor.getString(cursor.getColumnIndex("stream"));
		cursor.getString(cursor.getColumnIndex("type"));
		cursor.getString(cursor.getColumnIndex("artwork"));
		final String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
		final String publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));
					
		menu.setTag(position);
		menu.setOnClickListener(this);
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(duration);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
        // Clears any image left from an earlier row before requesting this row's cover, keyed by
        // the stream path.
        imageView.setImageBitmap(null);
        imageLoader.loadCover(path, imageView);
        		
		// findViewById returns null when the chosen row layout lacks this view, so the date is set
		// only where the view exists.
		if (titlePublishedAt != null) 
			titlePublishedAt.setText(publishedDate);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(layoutId, null);
	}
		
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menuButton) {
			Integer pos = (Integer) v.getTag();
			final Cursor cursor = getCursor();
			cursor.moveToPosition(pos);

			Serializable track = (Serializable) PlaylistDatabase.toTrack(cursor);
			context.startActivity(new Intent(context, MenuActivitymain.class).putExtra("EXTRA_TRACK", track).
					putExtra("EXTRA_IS_FAVORITE", true).putExtra("EXTRA_PLAYLIST_NAME", playlistName));
		}
		 
	}

	
}
