/*
 * Creates the app's notification channel and builds notifications on it for Android O and later.
 * The constructor creates the channel at once, so any instance used for buildNotification already
 * has the channel its builders name. Creating a channel whose id already exists updates it instead
 * of adding a second one, so building a helper for each notification keeps a single channel.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        createChannel();
    }

    /**
     * The channel id is the package string, the same one both builders below use. It has default
     * importance, a red light, a badge, and full content on the lock screen. This works only on
     * API 26 and up, so callers must check the version first.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannel() {
        NotificationChannel channel = new NotificationChannel("app.editor.tool.photovideoapp.xxvideoplayer", "Channel One", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetched on first use and kept for the life of this helper.
     */
    private NotificationManager getManager() {
        if (this.manager == null) {
            this.manager = (NotificationManager) getSystemService("notification");
        }
        return this.manager;
    }

    /**
     * The two builders differ only in the expanded view. A null expandedView leaves the
     * notification with the collapsed layout alone.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder buildNotification(RemoteViews collapsedView, RemoteViews expandedView, PendingIntent intent, Uri alarmSound) {
        if (expandedView != null) {
            return new Notification.Builder(getApplicationContext(), "app.editor.tool.photovideoapp.xxvideoplayer").setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(intent).setAutoCancel(true).setContent(collapsedView).setCustomBigContentView(expandedView);
        }
        return new Notification.Builder(getApplicationContext(), "app.editor.tool.photovideoapp.xxvideoplayer").setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(intent).setAutoCancel(true).setContent(collapsedView);
    }
}
