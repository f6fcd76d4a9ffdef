/*
 * Base fragment that turns cursor rows into MediaItem objects and opens them, choosing how by the
 * static BaseActivity.mainVideoViewer flag that MyApp loads from preferences. With the flag on,
 * every row becomes a MediaItem, and the whole list is sent to the player activity along with the
 * tapped index. With it off, only the current row is converted and its file is opened through
 * AppUtils.openFile. The tapped item may also be saved to history with AppUtils.saveVideoAsync.
 * The class also picks a list or grid layout from BaseActivity.layoutMode and swaps fragments into
 * the two host containers.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;
import app.editor.tool.photovideoapp.xxvideoplayer.player_video.VideoPlayerActivity_marwella;

import java.util.ArrayList;

public class CursorFragment extends Fragment {
    /**
     * Taken from the runtime class, so each subclass gets its own name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Works on a MediaStore video cursor. The position argument is the tapped index within the
     * whole result and is used as the player's start index.
     */
    public void openVideoFromCursor(Context context, Cursor cursor, int position, boolean addToHistory) {

        // Read before the loop below moves the cursor, so this is the path of the row the cursor
        // points at on entry; only the external-open branch uses it.
        String tappedPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        if (BaseActivity.mainVideoViewer) {

            ArrayList<MediaItem> videos = new ArrayList<MediaItem>();

            // The loop walks from the first row and leaves the cursor after the last one, so the
            // caller's position indexes the built list rather than the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));

                    MediaItem video = new MediaItem();
                    // The width and height columns exist from API 16. A 1920 by 1080 video gives
                    // the extra "1920_1080"; on older devices the extra stays unset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        video.setExtra(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));
                    }
                    // Duration is in milliseconds, so 125000 becomes 125 seconds before
                    // formatting, and that text is stored through setArtwork.
                    video.setArtwork(AppUtils.formatDuration(duration / 1000));
                    // DATE_ADDED is passed unchanged to formatDate and stored through
                    // setPlaylistName.
                    video.setPlaylistName(AppUtils.formatDate(dateAdded));
                    video.setTrackId( mediaId);
                    video.setTitle(title);
                    video.setChannelTitle(bucketName);
                    video.setChannelId(bucketId);
                    // The file path is stored through setDuration, and the stream for these local
                    // rows is the constant "xxvideo".
                    video.setDuration( path);
                    video.setStream("xxvideo");


                    videos.add(video);


                } while (cursor.moveToNext());
                // The list and start index travel as intent extras under EXTRA_VIDEOS and
                // EXTRA_POSITION, which requires MediaItem to be Parcelable.
                Intent intent = new Intent(context, VideoPlayerActivity_marwella.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
                startActivity(intent);

                MediaItem video = videos.get(position);
                // History is saved after the player is started, and only for the tapped item.
                if (addToHistory)
                    AppUtils.saveVideoAsync(context, video);

            } else {
                // Reached when the cursor is null or empty. The player still starts with an empty
                // list, and get throws IndexOutOfBoundsException; the catch prints it, so no
                // history is saved.
                Intent intent = new Intent(context, VideoPlayerActivity_marwella.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
                startActivity(intent);

                try {
                    MediaItem video = videos.get(position);
                    if (addToHistory)
                        AppUtils.saveVideoAsync(context, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            // With the viewer off, only the current row is read and no list is built.
            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String mediaId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));

            MediaItem video = new MediaItem();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                video.setExtra(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));
            }
            video.setArtwork(AppUtils.formatDuration(duration / 1000));
            video.setPlaylistName(AppUtils.formatDate(dateAdded));
            video.setTrackId(mediaId);
            video.setTitle(title);
            video.setChannelTitle(bucketName);
            video.setChannelId(bucketId);
            video.setDuration(path);
            video.setStream("xxvideo");
            if (addToHistory) {
                try {
                    AppUtils.saveVideoAsync(context, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens the path captured on entry, which is this same row because the cursor has not
            // moved in this branch.
            AppUtils.openFile(getActivity(), tappedPath);
        }
    }

    /**
     * Maps BaseActivity.layoutMode to a layout resource: 0 gives the list, and 1 to 3 give grids
     * of 2, 3 and 4 columns.
     */
    protected int getLayoutId() {
        switch (BaseActivity.layoutMode) {
            // An unmatched value such as 7 jumps to default and falls through to case 0, giving
            // the list layout.
            default:
            case 0:
                return R.layout.fragment_list;
            case 1:
                return R.layout.fragment_grid_2;
            case 2:
                return R.layout.fragment_grid_3;
            case 3:
                return R.layout.fragment_grid_4;
        }
    }


    /**
     * Same flow as openVideoFromCursor, but for rows read through the named columns below. In the
     * external-open branch the row's stream column serves as the path.
     */
    protected void openPlaylistFromCursor(Context context, Cursor cursor, int position, boolean addToHistory) {


        if (BaseActivity.mainVideoViewer) {


            ArrayList<MediaItem> videos = new ArrayList<MediaItem>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                    String title = cursor.getString(cursor.getColumnIndex("track_name"));
                    String path = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String length = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String authorId = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String authorName = cursor.getString(cursor.getColumnIndex("channel_title"));

                    MediaItem video = new MediaItem();
                    // The later setStream(type) overwrites this, so the stored stream ends up as
                    // the row's type value.
                    video.setStream("xxvideo");
                    video.setTrackId(trackId);
                    // Items from this cursor are marked selected. The columns map as
                    // track_duration to artwork, stream to duration, artwork to publishedAt and
                    // publishedAt to playlist name.
                    video.setSelected(true);
                    video.setArtwork(length);
                    video.setDuration(path);
                    video.setStream(type);
                    video.setPublishedAt(artwork);
                    video.setTitle(title);
                    video.setChannelId(authorId);
                    video.setChannelTitle(authorName);
                    video.setPlaylistName(publishedAt);


                    videos.add(video);


                } while (cursor.moveToNext());
                Intent intent = new Intent(context, VideoPlayerActivity_marwella.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
                startActivity(intent);

                MediaItem video = videos.get(position);
                if (addToHistory)
                    AppUtils.saveVideoAsync(context, video);

            } else {
                // Same empty-cursor handling as in openVideoFromCursor: the player gets an empty
                // list and the failing get is caught.
                Intent intent = new Intent(context, VideoPlayerActivity_marwella.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
                startActivity(intent);

                try {
                    MediaItem video = videos.get(position);
                    if (addToHistory)
                        AppUtils.saveVideoAsync(context, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
            String title = cursor.getString(cursor.getColumnIndex("track_name"));
            String path = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String length = cursor.getString(cursor.getColumnIndex("track_duration"));
            String authorId = cursor.getString(cursor.getColumnIndex("channel_id"));
            String authorName = cursor.getString(cursor.getColumnIndex("channel_title"));

            MediaItem video = new MediaItem();
            video.setStream("xxvideo");
            video.setTrackId(trackId);
            video.setSelected(true);
            video.setArtwork(length);
            video.setDuration(path);
            video.setStream(type);
            video.setPublishedAt(artwork);
            video.setTitle(title);
            video.setChannelId(authorId);
            video.setChannelTitle(authorName);
            video.setPlaylistName(publishedAt);


            if (addToHistory) {
                try {
                    AppUtils.saveVideoAsync(context, video);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Opens the current row's stream column value outside the in-app player.
            AppUtils.openFile(getActivity(), path);
        }
    }

    /**
     * Replaces whatever fragment is in mainLayout, and does nothing for a null fragment. The
     * commit runs asynchronously and throws IllegalStateException if called after the activity has
     * saved its state.
     */
    protected void showInMainLayout(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    protected void showInContainer(Fragment fragment) {
        if (fragment != null) {
            // Same as showInMainLayout, but targets the container view.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
