/*
 * Static helpers shared across the app. They open a local file in another app through an
 * ACTION_VIEW intent, launch the in-app player for one item, and read and write int preferences
 * either per activity or app-wide. They also format sizes, durations and dates, and save a video
 * on a background thread. openFile checks the path before building the intent, and playVideo
 * chooses between the player and openFile by a shared flag.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.player_video.VideoPlayerActivity_marwella;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    private static Intent createViewIntent(Context ctx, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
        return intent;
    }

    /**
     * Picks the unit from the base-1024 logarithm. For example, 1536 gives exp 1 and prefix K, so
     * 1536 / 1024 prints as "1.5 KB"; 5000000 gives exp 2 and prints as "4.8 MB". Values under
     * 1024 print as whole bytes, and the number uses the default locale's decimal separator.
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + " B";
        } else {
            double val = (double) size;
            int exp = (int) (Math.log(val) / Math.log(1024));
            String prefix = "" + ("KMGTPE").charAt(exp - 1);
            return String.format("%.1f %sB", val / Math.pow(1024.0D, exp), prefix);
        }
    }


    public static String wrapBold(Context ctx, int strId) {
        return "<b>" + ctx.getString(strId) + "</b>";
    }

    /**
     * Relaunches the package's launch activity with CLEAR_TOP; the calling activity is not
     * finished here.
     */
    @SuppressLint("WrongConstant")
    public static void restartApp(Activity activity) {

        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * With BaseActivity.mainVideoViewer set, it tags the item's extra as "600_300" and sends a
     * one-item list at position 0 to the in-app player. Otherwise it hands the path, taken from
     * getDuration(), to openFile for an outside app.
     */
    public static void playVideo(Activity activity, MediaItem track, boolean fromLastView) {

        if (BaseActivity.mainVideoViewer) {
            ArrayList<MediaItem> videos = new ArrayList<MediaItem>();

            track.setExtra("600_300");
            videos.add(track);

            activity.startActivity(new Intent(activity, VideoPlayerActivity_marwella.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos)
                    .putExtra("EXTRA_POSITION", 0)
                    .putExtra("EXTRA_FROM_LAST_VIEW", fromLastView));
        } else {
            AppUtils.openFile(activity, track.getDuration());
        }
    }

    public static void saveActivityPref(Activity activity, String key, int value) {
        // commit() writes synchronously on the calling thread and returns only when the write is
        // done.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Each call starts its own thread; a null video is ignored.
     */
    public static void saveVideoAsync(Context context, MediaItem video) {
        if (video != null) {
            new Thread(new SaveVideoTask(context, video)).start();
        }

    }

    /**
     * Checks run in order. An empty path or a missing file gives the not-found message, an
     * unreadable file gives the cannot-open message, and an intent no installed activity accepts
     * gives the no-app message. Only a file that passes all checks is opened.
     */
    @SuppressLint("WrongConstant")
    public static void openFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            } else if (!file.canRead()) {
                Toast.makeText(context, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = createViewIntent(context, file);
                if (canHandleIntent(context, intent)) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Same int write as saveActivityPref, but into the app-wide default preferences rather than
     * the activity's own file.
     */
    public static void saveDefaultPref(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(key, value).commit();
    }

    /**
     * True when at least one activity resolves the intent; openFile checks this first so a missing
     * handler shows a message instead of launching.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        return context.getPackageManager()
                .queryIntentActivities(intent, 0).size() > 0;
    }

    public static int getActivityPref(Activity activity, String key, int defaultValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static int getDefaultPref(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Takes seconds, truncated to int. For example, 3725 splits into 1 h, 2 min and 5 s and gives
     * "1:02:05", while 65 gives "01:05". Hours appear only when non-zero and are not padded.
     */
    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        int seconds = (int) duration;

        int hours = seconds / 3600;
        seconds -= hours * 3600;

        int minutes = seconds / 60;
        seconds -= minutes * 60;

        if (hours > 0) {
            sb.append(String.valueOf(hours)).append(":");
        }

        sb.append(minutes < 10 ? "0" + minutes : "" + minutes)
                .append(":")
                .append(seconds < 10 ? "0" + seconds : seconds + "");

        return sb.toString();
    }

    /**
     * Takes seconds since the epoch, converts them to milliseconds in long arithmetic, and formats
     * in UTC so the day shown does not depend on the device's time zone.
     */
    public static String formatDate(long seconds) {
        Date date = new Date(1000 * seconds);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date);
    }

}
