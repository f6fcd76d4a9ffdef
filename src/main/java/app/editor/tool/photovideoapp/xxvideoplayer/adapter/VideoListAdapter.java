/*
 * Binds device videos from a MediaStore cursor into list or grid rows and handles taps on each row
 * and on its menu button. bindView fills the title, duration, date, file size and cover, and tags
 * both the row and the menu button with the cursor position. onClick reads that tag back. A menu
 * tap rebuilds a MediaItem and opens the menu screen. A row tap hands the video to the owning
 * CursorFragment and then shows an interstitial ad if one has loaded.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivitymain;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CursorFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.Serializable;

public class VideoListAdapter extends SimpleCursorAdapter implements View.OnClickListener {
	
	private int layoutId;
	protected LayoutInflater inflater;
	private CoverCache imageLoader;
	private FragmentActivity activity;
	CursorFragment clickHandler;
	private boolean gridMode;
	
	public VideoListAdapter(CursorFragment handler, FragmentActivity activity, int layout, 
			Cursor c, String[] from, int[] to) {

		super(activity, layout, c, from, to,0);
		this.clickHandler = handler;
		this.layoutId = layout;
		// Any non-zero BaseActivity.layoutMode swaps in the grid row layout and overrides the
		// layout argument.
		gridMode = (BaseActivity.layoutMode != 0);
		
		if (gridMode) {
			layoutId = R.layout.row_video_grid;
		}

        this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.imageLoader = MyApp.getInstance().getDataManager();
	}

	private InterstitialAd interstitialAd;

	/**
	 * Creates a new interstitial for the ad unit id in the fb_inter string resource. It does not
	 * start loading; requestAd does that.
	 */
	private void loadInterstitial(Context context){
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading when the ad is dismissed keeps a fresh ad pending for the next row
                // tap.
                requestAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
	}

	private void requestAd() {
	    if (interstitialAd != null){
	        interstitialAd.loadAd();
        }
    }

    /**
     * Does nothing unless an ad exists and has finished loading.
     */
    public void showAdIfLoaded(){
        if (interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }

    }

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);

		ImageView menu = (ImageView) view.findViewById(R.id.menuButton);
		TextView titleText = (TextView) view.findViewById(R.id.title);
		TextView titlePublishedAt = (TextView) view.findViewById(R.id.titlePublishedAt);
		TextView timeText = (TextView) view.findViewById(R.id.time);
		LinearLayout videoRow = (LinearLayout) view.findViewById(R.id.llVideo);

		final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		final long published = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

		titleText.setText(title);
		menu.setTag(cursor.getPosition());
		videoRow.setTag(cursor.getPosition());
		menu.setOnClickListener(this);
		videoRow.setOnClickListener(this);
		// DURATION is in milliseconds, so dividing by 1000 passes whole seconds: 95,500 ms becomes
		// 95.
		timeText.setText(AppUtils.formatDuration(duration / 1000));

		if (titlePublishedAt != null)
			titlePublishedAt.setText("Date: " + AppUtils.formatDate(published));

		// File size in KB, shown in MB above 1024 KB
		TextView sizeText = (TextView) view.findViewById(R.id.videosize);
		// Integer division truncates. A 5,000,000-byte file gives 4882 KB, which is over 1024 and
		// shows as 4 MB, while exactly 1024 KB still shows as KB. A missing file has length 0 and
		// shows 0 KB.
		int sizeKb = (int) (new File(path).length() / 1024);
		sizeText.setText(sizeKb > 1024 ? sizeKb / 1024 + " MB" : sizeKb + " KB");

		imageLoader.loadCover(path, (ImageView) view.findViewById(R.id.thumbnail));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    // Each inflated row replaces the interstitial field with a new ad and starts loading it.
	    // The ad shown later is therefore the one created by the most recently inflated row.
	    loadInterstitial(context);
	    requestAd();
		return inflater.inflate(layoutId, null);
	}
	
	// Handles clicks on the menu button and on the video row
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.menuButton) {
			Integer pos = (Integer) view.getTag();
			final Cursor cursor = getCursor();
			// Moves the adapter's shared cursor to the tapped row before reading its columns.
			cursor.moveToPosition(pos);
			
			final String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
			final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
			final long published = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
			final String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
			final String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

			// Several fields hold other values than their names say. Artwork gets the formatted
			// duration, duration gets the file path, and playlistName gets the formatted date.
			// TrackListAdapter reads the path back through getDuration.
			MediaItem track = new MediaItem();
			
			track.setTrackId(_id);
			track.setChannelTitle(bucket_name);
			track.setChannelId(bucket_id);
			track.setArtwork(AppUtils.formatDuration(duration / 1000));
			track.setDuration(path);						
			track.setStream("xxvideo");
			track.setPlaylistName(AppUtils.formatDate(published));
			track.setTitle(title);
			
			activity.startActivity(new Intent(activity, MenuActivitymain.class)
			.putExtra("EXTRA_TRACK", (Serializable) track)
			.putExtra("EXTRA_IS_FAVORITE", false));
		}
        else if (view.getId() == R.id.llVideo){
            Integer pos = (Integer) view.getTag();
            // getItem positions the cursor on the tapped row and returns it. That cursor is passed
            // to the fragment together with the position.
            final Cursor cursor = (Cursor)getItem(pos);
            clickHandler.openVideoFromCursor(activity, cursor, pos, true);
            showAdIfLoaded();
        }

	} 	
}
