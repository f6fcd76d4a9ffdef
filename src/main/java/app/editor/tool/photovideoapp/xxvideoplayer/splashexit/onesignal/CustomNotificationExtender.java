/*
 * Turns each OneSignal push whose data carries an "apps" JSON array into one custom notification
 * for each array entry. onNotificationProcessing parses the entries into NotificationItem objects
 * with increasing ids and hands each to its own AsyncTask. Each task downloads the icon and an
 * optional banner off the main thread and fills the collapsed and expanded RemoteViews. It builds
 * through NotificationHelper on Android O and later, or through NotificationCompat before that,
 * and onPostExecute posts the result under the item's id. Returning true keeps OneSignal from
 * showing its own notification for the push.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomNotificationExtender extends NotificationExtenderService {

    /**
     * Shared counter for item ids. Each parsed entry takes the current value, then the counter
     * increments, so ids start at 1 and keep growing across pushes for the life of the process.
     * The id is both the notification id and the PendingIntent request code.
     */
    public static int notificationId = 1;
    public static ArrayList<NotificationItem> pendingItems = new ArrayList();
    /**
     * Replaced by a new NotificationHelper in every task on O and later; each construction also
     * creates the channel again.
     */
    private NotificationHelper helper;

    /**
     * doInBackground fills the fields and onPostExecute reads them. manager is assigned only after
     * a builder exists, so a null manager tells onPostExecute that building failed and nothing is
     * posted.
     */
    class NotificationTask extends AsyncTask<String, Void, Bitmap> {
        NotificationManager manager;
        NotificationCompat.Builder builder;
        Notification.Builder notificationBuilder;
        NotificationItem item;

        public NotificationTask(NotificationItem item) {
            this.item = item;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                RemoteViews collapsedView = new RemoteViews(CustomNotificationExtender.this.getPackageName(), R.layout.notification);
                // This network fetch can run here because doInBackground is off the main thread. A
                // null icon hides the image view in the collapsed layout.
                Bitmap icon = CustomNotificationExtender.downloadBitmap(this.item.getIconUrl());
                if (icon != null) {
                    collapsedView.setImageViewBitmap(R.id.ivAppImage, icon);
                    collapsedView.setViewVisibility(R.id.ivAppImage, View.VISIBLE);
                } else {
                    collapsedView.setViewVisibility(R.id.ivAppImage, View.GONE);
                }
                collapsedView.setTextViewText(R.id.txtAppName, this.item.getAppName());
                collapsedView.setTextViewText(R.id.txtAppDescription, this.item.getMessage());
                RemoteViews expandedView = null;
                // The expanded layout is built only when a banner URL is present and its download
                // decodes to a bitmap. Otherwise expandedView stays null and only the collapsed
                // view is used.
                if (this.item.getBannerUrl() != null && !this.item.getBannerUrl().equals("")) {
                    Bitmap banner = CustomNotificationExtender.downloadBitmap(this.item.getBannerUrl());
                    if (banner != null) {
                        expandedView = new RemoteViews(CustomNotificationExtender.this.getPackageName(), R.layout.notification_big);
                        expandedView.setImageViewBitmap(R.id.ivAppImage, icon);
                        expandedView.setImageViewBitmap(R.id.ivBanner, banner);
                        expandedView.setTextViewText(R.id.txtAppName, this.item.getAppName());
                        expandedView.setTextViewText(R.id.txtAppDescription, this.item.getMessage());
                    }
                }
                Intent resultIntent = new Intent("android.intent.action.VIEW", Uri.parse(this.item.getPlayLink()));
                // The item id serves as the request code, so each notification keeps its own
                // PendingIntent, and tapping one opens its own play link rather than another
                // entry's.
                PendingIntent pendingResultIntent = PendingIntent.getActivity(CustomNotificationExtender.this, this.item.getId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // From Android O on, a notification must name a channel, so the helper creates the
                // channel and builds on it; older versions build without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CustomNotificationExtender.this.helper = new NotificationHelper(CustomNotificationExtender.this.getApplicationContext());
                    this.notificationBuilder = CustomNotificationExtender.this.helper.buildNotification(collapsedView, expandedView, pendingResultIntent, alarmSound);
                } else {
                    this.builder = new NotificationCompat.Builder(CustomNotificationExtender.this).setSmallIcon(R.drawable.ic_bell_1).setTicker(CustomNotificationExtender.this.getString(R.string.app_name)).setSound(alarmSound).setContentIntent(pendingResultIntent).setAutoCancel(true).setContent(collapsedView);
                    if (expandedView != null) {
                        this.builder.setCustomBigContentView(expandedView);
                    }
                }
                // Assigned last: if any earlier step throws, manager stays null and onPostExecute
                // posts nothing.
                this.manager = (NotificationManager) CustomNotificationExtender.this.getSystemService("notification");
                // The Bitmap result goes unused; onPostExecute needs only the fields set above.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("OneSignalExample", " " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (this.manager != null) {
                // This repeats the version test from doInBackground, so the builder filled there
                // is the one built here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.manager.notify(this.item.getId(), this.notificationBuilder.build());
                } else {
                    this.manager.notify(this.item.getId(), this.builder.build());
                }
            }
        }
    }

    private void sendNotification(NotificationItem item) {
        Log.e("OneSignalExample", "NotificationID objGcmModel: " + item);
        // Each item gets its own task, and AsyncTask.execute runs the tasks one after another on
        // its default serial executor.
        new NotificationTask(item).execute(new String[0]);
    }

    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            return null;
        }
    }

    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        // Only additionalData is read. A push without it produces no notification, yet true is
        // still returned.
        JSONObject data = notification.payload.additionalData;
        Log.e("OneSignalExample", "NotificationID data: " + data);
        if (data != null) {
            try {
                Log.e("OneSignalExample", "NotificationID data: " + data);
                // getString throws JSONException when the key is absent, and the outer catch takes
                // it. An empty value skips parsing.
                if (!(data.getString("apps") == null || data.getString("apps").equals(""))) {
                    try {
                        // "apps" holds a JSON array inside a string. Each entry needs message,
                        // banner_url, icon_url, play_link and app_name.
                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int i = 0;
                            while (i < jsonArray.length()) {
                                NotificationItem item = new NotificationItem();
                                item.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                // banner_url is joined straight onto AppConfig.imageBaseUrl with
                                // no separator added, so a base B and a path p give Bp. An empty
                                // banner_url leaves the banner null, and that entry gets no
                                // expanded view.
                                if (jsonArray.getJSONObject(i).getString("banner_url") != null && !jsonArray.getJSONObject(i).getString("banner_url").equals("")) {
                                    item.setBannerUrl(AppConfig.imageBaseUrl + jsonArray.getJSONObject(i).getString("banner_url"));
                                }
                                item.setIconUrl(jsonArray.getJSONObject(i).getString("icon_url"));
                                item.setPlayLink(jsonArray.getJSONObject(i).getString("play_link"));
                                item.setAppName(jsonArray.getJSONObject(i).getString("app_name"));
                                // Post-increment: in a fresh process, the first entry gets id 1
                                // and notificationId becomes 2.
                                item.setId(notificationId++);
                                sendNotification(item);
                                i++;
                            }
                        }
                    } catch (Exception e) {
                        // Reached when an entry lacks a key or the string is not a JSON array.
                        // Entries before the failing one have already been handed to their tasks.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return true;
    }
}
