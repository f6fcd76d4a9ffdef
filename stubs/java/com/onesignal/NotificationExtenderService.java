// Stand-in for OneSignal (NotificationExtenderService) for this project; no vendor source recalled.
// Start it with an intent whose string extra "data" holds the push's additional data as JSON:
// it builds an OSNotificationReceivedResult with that JSONObject in payload.additionalData (null
// when absent or not JSON) and calls onNotificationProcessing.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {
    public static final String EXTRA_DATA = "data";

    /** Handles one received push; the result is not used here. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationReceivedResult notification = new OSNotificationReceivedResult();
        String json = intent != null ? intent.getStringExtra(EXTRA_DATA) : null;
        if (json != null) {
            try {
                notification.payload.additionalData = new JSONObject(json);
            } catch (JSONException e) {
                // left null, as for a push without data
            }
        }
        onNotificationProcessing(notification);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
