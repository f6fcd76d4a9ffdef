/*
 * Loads video cover images from an app-private "covers" directory into ImageViews through Picasso,
 * naming each file from the hash of a video id. A name already present in the entries map, which
 * callers reach through getEntries, is skipped, as is a file that is missing or unreadable; in
 * those cases the view keeps its current image. The static decode options are shared by every
 * instance and set again by each constructor.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class CoverCache {
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private Context context;
    private Bitmap placeholder;
    private File coverDir;
    private ConcurrentHashMap<String, Object> entries;

    public CoverCache(Context context) {
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDither = false;
        entries = new ConcurrentHashMap<String, Object>();

        this.context = context;
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.drop_shadow_image, decodeOptions);
        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }


    /**
     * hashCode can be negative, which gives names such as video_-42.png.
     */
    public static String coverFileName(String videoId) {
        return "video_" + videoId.hashCode() + ".png";
    }

    public ConcurrentHashMap<String, Object> getEntries() {
        return entries;
    }

    public void loadCover(String videoId, ImageView imageView) {
        loadCoverFile(coverFileName(videoId), imageView);
    }


    public File getCoverFile(String coverFileName) {
        return new File(coverDir, coverFileName);
    }

    public void loadCoverFile(String coverFileName, ImageView imageView) {
        if (!entries.containsKey(coverFileName)) {
            File coverFile = getCoverFile(coverFileName);
            if (coverFile.exists() && coverFile.canRead())
                Picasso.with(context).load("file:///" + coverFile.getAbsolutePath()).into(imageView);
        }
    }
}
