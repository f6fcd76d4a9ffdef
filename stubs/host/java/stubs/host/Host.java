// Stands in for the device's media scanner: helpers the start and the tests share to register the
// media-store stand-in and to put real video files with their rows into it.
package stubs.host;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

public final class Host {
    private Host() {
    }

    public static MediaStoreProvider installMediaStore() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Writes dir/name with size bytes and adds its row: title is the name without its extension,
     * the bucket is dir, the frame 640x360. dateAdded is in seconds, as MediaStore keeps it.
     */
    public static Uri addVideo(Context context, File dir, String name, long durationMs, long dateAdded, int size)
            throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        int dot = name.lastIndexOf('.');
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, dot > 0 ? name.substring(0, dot) : name);
        v.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Video.Media.DURATION, durationMs);
        v.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // The platform's bucket id is the hash of the lower-cased folder path.
        v.put(MediaStore.Video.Media.BUCKET_ID, dir.getAbsolutePath().toLowerCase().hashCode());
        v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
        v.put(MediaStore.Video.Media.WIDTH, 640);
        v.put(MediaStore.Video.Media.HEIGHT, 360);
        v.put(MediaStore.Video.Media.SIZE, (long) size);
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
    }
}
