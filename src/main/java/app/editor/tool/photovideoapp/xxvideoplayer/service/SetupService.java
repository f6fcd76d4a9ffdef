/*
 * Rebuilds cached video data in the background for each intent it handles, unless the static
 * running flag shows a run already going. It first writes a PNG thumbnail for every video path the
 * media store lists into the private "covers" directory. Next it reloads the favorites table from
 * MyProvider into MyApp, and last it empties the last-view table once it grows past 100 rows.
 * onCreate has to run before any of this, because it sets instance, thumbMap and coverDir, which
 * the thumbnail path reads.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.db.MyProvider;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {
    /**
     * Static, so it is visible across service instances; it is set for the length of one
     * onHandleIntent body, and any intent handled while it is set does nothing at all.
     */
    private static AtomicBoolean running = new AtomicBoolean();
    SetupService instance;
    private CoverCache thumbCache;
    private ConcurrentHashMap<String, Object> thumbMap;
    /**
     * A single marker object stored as the value in thumbMap; only the presence of a key matters,
     * never the value.
     */
    private Object placeholder;
    private File coverDir;

    public SetupService() {
        super("SetupService");
        placeholder = new Object();
    }

    public SetupService(String name) {
        super("SetupService");
        placeholder = new Object();
    }

    /**
     * Queries only the DATA (file path) column of every external video and hands each path to
     * createThumbnail; an exception on one row is printed and the loop moves on to the next row.
     */
    private void generateThumbnails() {
        Cursor cursor = instance.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA},
                null, null, null);
        // moveToFirst is false for an empty result, so no videos means no work, and the cursor is
        // still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    createThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Encodes the whole bitmap to PNG in memory before opening the file, so an encoding step never
     * leaves a half-open stream; write errors are printed, not thrown, and the stream is closed in
     * the finally block.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream os = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        try {
            os = new FileOutputStream(file);
            os.write(byteArray);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } finally {
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Skips keys already in thumbMap, which holds videos that gave no thumbnail before, and files
     * already in coverDir. The thumbnail file name is the key from CoverCache.coverFileName.
     */
    private void createThumbnail(String realPath) {
        // The same key serves both as the failure-map key and as the cover file name, so the two
        // checks below stay in step.
        String key = CoverCache.coverFileName(realPath);
        if (thumbMap.containsKey(key)) {
            Log.i("initThumb()", "fail");
            return;
        }
        File coverFile = new File(coverDir, key);
        if (coverFile.exists()) {
            Log.i("initThumb()", "exist");
        } else {
            // MINI_KIND asks for a small frame; a null result, such as for an unreadable file, is
            // recorded below so the next run skips this path.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(realPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail == null) {
                // Remember the video so no further attempt is made for it
                thumbMap.put(key, placeholder);
            } else {
                Log.i("initThumb()", "cahce data\n" + coverFile.getAbsolutePath());
                saveBitmap(thumbnail, coverFile);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // generateThumbnails reaches the content resolver through this field, so it only works
        // after onCreate.
        instance = this;
        thumbCache = MyApp.getInstance().getDataManager();
        thumbMap = thumbCache.getEntries();
        // getDir creates the "covers" directory when it is missing and returns it; MODE_PRIVATE
        // keeps it inside the app's own storage.
        coverDir = this.getDir("covers", MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        // Clears the flag so a later service instance can run even if this one is torn down.
        running.set(false);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!running.get()) {
            running.set(true);
            try {
                generateThumbnails();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Cursor c = getContentResolver().query(MyProvider.favoriteUri, new String[]{
                        "track_id", "type"
                }, null, null, null);
                MyApp app = MyApp.getInstance();
                // Cleared before refilling, so favorites that were removed from the provider do
                // not linger in MyApp.
                app.clearVideos();
                if (c != null && c.moveToFirst()) {
                    do {
                        app.putVideo(c.getString(c.getColumnIndex("track_id")), c.getString(c.getColumnIndex("type")));
                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ContentResolver resolver = getContentResolver();
                Cursor c = resolver.query(MyProvider.lastViewUri, new String[]{
                        "_id"
                }, null, null, null);
                // Clear all entries once there are more than 100
                if (c != null && c.getCount() > 100) {
                    // With a null selection every row is deleted: for example, 101 rows are all
                    // removed, while 100 rows are kept untouched.
                    resolver.delete(MyProvider.lastViewUri, null, null);
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each of the three steps catches its own Exception, so one failing step neither skips
            // the later steps nor leaves the flag set.
            running.set(false);
        }
    }

}
