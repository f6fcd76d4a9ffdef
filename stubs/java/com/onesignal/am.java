// Stand-in for OneSignal (the OneSignal entry class) for this project; no vendor source recalled.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Init is accepted; the device id is a UUID generated once and kept in SharedPreferences. */
public class am {
    private static Context appContext;

    /** In-focus display option. */
    public enum k { Notification }

    /** Starts the init chain. */
    public static Builder a(Context context) {
        appContext = context.getApplicationContext();
        return new Builder();
    }

    /** Permission and subscription state. */
    public static States o() {
        return new States();
    }

    public static class Builder {
        public Builder a(boolean flag) {
            return this;
        }

        public Builder a(k displayOption) {
            return this;
        }

        public Builder b(boolean flag) {
            return this;
        }

        public Builder c(boolean flag) {
            return this;
        }

        /** Init. */
        public void a() {
        }
    }

    public static class States {
        /** Subscription state. */
        public Subscription a() {
            return new Subscription();
        }
    }

    public static class Subscription {
        /** Device (user) id. */
        public String a() {
            SharedPreferences prefs = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).commit();
            }
            return id;
        }
    }
}
