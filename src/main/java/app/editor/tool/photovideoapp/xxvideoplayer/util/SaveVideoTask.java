/*
 * Runnable that AppUtils.saveVideoAsync runs on a new thread to add one video through
 * PlaylistDatabase.addVideo; any exception is printed and dropped, so the caller never learns of a
 * failure.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.util;

import android.content.Context;

import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;

class SaveVideoTask implements Runnable {
    final Context context;
    final MediaItem video;

    SaveVideoTask(Context context, MediaItem video) {
        this.context = context;
        this.video = video;
    }

    @Override
    public void run() {

        try {
            PlaylistDatabase.addVideo(context, video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
