package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.widget.RemoteViews;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

/**
 * Creates the notification channel on construction and builds notifications on it.
 */
public class NotificationHelper extends ContextWrapper {
    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        createChannel();
    }

    @TargetApi(26)
    public void createChannel() {
        // This channel id must match the one passed to both builders below. Creating it again with
        // the same id does not add a second channel.
        NotificationChannel chan1 = new NotificationChannel("app.editor.tool.photovideoapp.xxvideoplayer", "Channel One", 3);
        chan1.enableLights(true);
        chan1.setLightColor(-65536);
        chan1.setShowBadge(true);
        chan1.setLockscreenVisibility(1);
        getManager().createNotificationChannel(chan1);
    }

    /**
     * The manager is looked up once and cached.
     */
    private NotificationManager getManager() {
        if (this.manager == null) {
            this.manager = (NotificationManager) getSystemService("notification");
        }
        return this.manager;
    }

    @TargetApi(26)
    public Notification.Builder buildNotification(RemoteViews collapsedView, RemoteViews expandedView, PendingIntent intent, Uri alarmSound) {
        // The big content view is attached only when an expanded view was built.
        if (expandedView != null) {
            return new Notification.Builder(getApplicationContext(), "app.editor.tool.photovideoapp.xxvideoplayer").setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(intent).setAutoCancel(true).setContent(collapsedView).setCustomBigContentView(expandedView);
        }
        return new Notification.Builder(getApplicationContext(), "app.editor.tool.photovideoapp.xxvideoplayer").setSmallIcon(R.drawable.ic_bell_1).setTicker(getString(R.string.app_name)).setSound(alarmSound).setContentIntent(intent).setAutoCancel(true).setContent(collapsedView);
    }
}
