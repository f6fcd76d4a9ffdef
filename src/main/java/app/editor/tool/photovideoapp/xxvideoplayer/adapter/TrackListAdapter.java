/*
 * Lists in-memory media items as rows with a title, a thumbnail and a play marker on the one
 * selected position. getView reuses rows through a holder and shows the play icon only where the
 * position equals selectedPosition. setSelectedPosition does not refresh the list, so rows already
 * on screen keep their old icon until they are bound again.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import java.util.ArrayList;

public class TrackListAdapter extends ArrayAdapter<MediaItem> {

	private ArrayList<MediaItem> tracks;
	private Context context;
	protected LayoutInflater inflater;
	private int rowLayout;
	private CoverCache imageLoader;
	protected MyApp app;
	/**
	 * Defaults to 0, so the first row shows the play icon until another position is set.
	 */
	private int selectedPosition;

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public TrackListAdapter(Context context, ArrayList<MediaItem> tracks) {
		super(context,0);
		rowLayout = R.layout.row_track_list_video;
		this.context = context;
		this.tracks = tracks;
		this.inflater = LayoutInflater.from(context);
		this.app = MyApp.getInstance();
		this.imageLoader = app.getDataManager();
		// getView reads the items added here through getItem, never through the tracks field.
		this.addAll(tracks);
	}
	
	private static class TrackRowHolder {
		private TextView title;
		private ImageView thumbnail;
		private ImageView playIcon;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		TrackRowHolder vh = null;
		
		if (convertView == null) {
				
			convertView = inflater.inflate(rowLayout, parent, false);
			vh = new TrackRowHolder();
			vh.title= (TextView) convertView.findViewById(R.id.title);
			vh.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			vh.playIcon = (ImageView) convertView.findViewById(R.id.play);
		
			convertView.setTag(vh);
		}
		else {
			vh = (TrackRowHolder) convertView.getTag();
		}
	
		final MediaItem track = this.getItem(position);
		
		// The duration field carries the video's file path, which VideoListAdapter.onClick stores
		// with setDuration. That path is used as the cover key.
		final String path = track.getDuration();

		vh.title.setText(track.getTitleText());
		
		imageLoader.loadCover(path, vh.thumbnail);
        if (this.getSelectedPosition() == position) {
        	vh.playIcon.setVisibility(View.VISIBLE);
        }
        else {
        	vh.playIcon.setVisibility(View.GONE);
        }
		return convertView;
		
	}		
}
