package app.editor.tool.photovideoapp.xxvideoplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Playlists, favourites and last-viewed rows over MyProvider. A favourite row holds a MediaItem in
 * the column mapping CursorFragment.openPlaylistFromCursor reads back (stream = file path,
 * track_duration = shown length, publishedAt = shown date, type = stream tag).
 */
public class PlaylistDatabase {

    public static boolean createPlaylist(Context context, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        // A taken name breaks the UNIQUE constraint and insert returns null
        return context.getContentResolver().insert(MyProvider.playlistUri, values) != null;
    }

    public static boolean renamePlaylist(Context context, String oldName, String newName) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = new String[]{oldName};
        try {
            if (resolver.update(MyProvider.playlistUri, values, "playlist_name = ?", args) == 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            // the new name is taken
            return false;
        }
        resolver.update(MyProvider.favoriteUri, values, "playlist_name = ?", args);
        return true;
    }

    /**
     * The playlist's items stay as favourites with no playlist, so they remain under all videos.
     */
    public static boolean deletePlaylist(Context context, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{playlistName};
        if (resolver.delete(MyProvider.playlistUri, "playlist_name = ?", args) == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_name", "");
        resolver.update(MyProvider.favoriteUri, values, "playlist_name = ?", args);
        return true;
    }

    public static boolean deletePlaylistWithItems(Context context, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{playlistName};
        if (resolver.delete(MyProvider.playlistUri, "playlist_name = ?", args) == 0) {
            return false;
        }
        ArrayList<String> trackIds = new ArrayList<>();
        Cursor c = resolver.query(MyProvider.favoriteUri, new String[]{"track_id"}, "playlist_name = ?", args, null);
        while (c.moveToNext()) {
            trackIds.add(c.getString(0));
        }
        c.close();
        resolver.delete(MyProvider.favoriteUri, "playlist_name = ?", args);
        for (String trackId : trackIds) {
            uncacheIfGone(resolver, trackId);
        }
        return true;
    }

    /**
     * False when the track is already in that playlist, or with an empty name already a favourite.
     */
    public static boolean addTrack(Context context, MediaItem track, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        if (count(resolver, trackWhere(playlistName), trackArgs(track, playlistName)) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        values.put("track_id", track.getTrackId());
        values.put("track_name", track.getTitle());
        values.put("stream", track.getDuration());
        values.put("type", track.getStream());
        values.put("artwork", track.getPublishedAt());
        values.put("track_duration", track.getArtwork());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("publishedAt", track.getPlaylistName());
        if (resolver.insert(MyProvider.favoriteUri, values) == null) {
            return false;
        }
        MyApp.getInstance().addVideo(track);
        return true;
    }

    /**
     * Puts a favourite's rows in the given playlist, keeping their name and order; a track that is
     * no favourite yet is added to it.
     */
    public static boolean moveTrack(Context context, MediaItem track, String playlistName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistName);
        return context.getContentResolver().update(MyProvider.favoriteUri, values, "track_id = ?",
                new String[]{track.getTrackId()}) > 0 || addTrack(context, track, playlistName);
    }

    public static void removeFromFavorite(Context context, MediaItem track, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MyProvider.favoriteUri, trackWhere(playlistName), trackArgs(track, playlistName));
        uncacheIfGone(resolver, track.getTrackId());
    }

    public static void renameTrack(Context context, MediaItem track, String playlistName, String newName) {
        ContentValues values = new ContentValues();
        values.put("track_name", newName);
        context.getContentResolver().update(MyProvider.favoriteUri, values, trackWhere(playlistName), trackArgs(track, playlistName));
    }

    /**
     * Stores a dragged order: each favourite row (_id) gets its index in column, position_playlist
     * or, on the all-videos entry, position_video.
     */
    public static void savePositions(Context context, List<String> ids, String column) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < ids.size(); i++) {
            values.put(column, i);
            context.getContentResolver().update(MyProvider.favoriteUri, values, "_id = ?", new String[]{ids.get(i)});
        }
    }

    /**
     * Reads a favourite row back into a MediaItem, as openPlaylistFromCursor does.
     */
    public static MediaItem toTrack(Cursor cursor) {
        MediaItem track = new MediaItem();
        track.setTrackId(get(cursor, "track_id"));
        track.setTitle(get(cursor, "track_name"));
        track.setDuration(get(cursor, "stream"));
        track.setStream(get(cursor, "type"));
        track.setPublishedAt(get(cursor, "artwork"));
        track.setArtwork(get(cursor, "track_duration"));
        track.setChannelId(get(cursor, "channel_id"));
        track.setChannelTitle(get(cursor, "channel_title"));
        track.setPlaylistName(get(cursor, "publishedAt"));
        return track;
    }

    /**
     * Records a last-viewed row.
     */
    public static void addVideo(Context context, MediaItem video) {
        ContentValues values = new ContentValues();
        values.put("track_id", video.getTrackId());
        context.getContentResolver().insert(MyProvider.lastViewUri, values);
    }

    /**
     * Deletes the file, then its media-store row and favourite rows. False when the file could not
     * be deleted.
     */
    public static boolean deleteFile(Context context, String trackId, String path) {
        if (!new File(path).delete()) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[]{trackId};
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?", args);
        resolver.delete(MyProvider.favoriteUri, "track_id = ?", args);
        MyApp.getInstance().removeVideoById(trackId);
        return true;
    }

    // An empty or missing playlist name (the all-videos entry, the player) means every playlist
    private static String trackWhere(String playlistName) {
        return TextUtils.isEmpty(playlistName) ? "track_id = ?" : "track_id = ? AND playlist_name = ?";
    }

    private static String[] trackArgs(MediaItem track, String playlistName) {
        return TextUtils.isEmpty(playlistName) ? new String[]{track.getTrackId()}
                : new String[]{track.getTrackId(), playlistName};
    }

    private static int count(ContentResolver resolver, String selection, String[] args) {
        Cursor c = resolver.query(MyProvider.favoriteUri, new String[]{"_id"}, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    // Keeps MyApp's cache in step: a track leaves it once no favourite row holds it
    private static void uncacheIfGone(ContentResolver resolver, String trackId) {
        if (count(resolver, "track_id = ?", new String[]{trackId}) == 0) {
            MyApp.getInstance().removeVideoById(trackId);
        }
    }

    private static String get(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
