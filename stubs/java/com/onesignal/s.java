// Stand-in for OneSignal (notification extender service) for this project; no vendor source recalled.
// Start it with an intent whose string extra "data" holds the push's additional data as JSON:
// it builds an af with that JSONObject in c.f (null when absent or not JSON) and calls a(af).
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class s extends Service {
    public static final String EXTRA_DATA = "data";

    /** Handles one received push; the result is not used here. */
    protected abstract boolean a(af notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        af notification = new af();
        String json = intent != null ? intent.getStringExtra(EXTRA_DATA) : null;
        if (json != null) {
            try {
                notification.c.f = new JSONObject(json);
            } catch (JSONException e) {
                // left null, as for a push without data
            }
        }
        a(notification);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
