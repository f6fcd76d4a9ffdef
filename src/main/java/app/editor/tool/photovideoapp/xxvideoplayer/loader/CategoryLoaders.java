/*
 * Queries the media store for the bucket display name of every external video on the loader's
 * background thread and gathers them into a HashSet, so each folder name appears once however many
 * videos it holds.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders for the framework LoaderManager that CategoryFragment uses.
 */
public class CategoryLoaders {

    /**
     * Loads the set of bucket display names of the external videos.
     */
    public static Loader<HashSet<String>> create(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                HashSet<String> categories = new HashSet<>();
                Cursor c = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME}, null, null, null);
                // ContentResolver.query can return null, and then an empty set is returned.
                if (c != null) {
                    while (c.moveToNext()) {
                        // A video with no bucket name adds null, which the HashSet keeps as one
                        // entry.
                        categories.add(c.getString(0));
                    }
                    c.close();
                }
                return categories;
            }
        };
    }
}
