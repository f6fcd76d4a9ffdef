// Stand-in for OneSignal (OneSignal) for this project; no vendor source recalled.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Init is accepted; the device id is a UUID generated once and kept in SharedPreferences. */
public class OneSignal {
    private static Context appContext;

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        appContext = context.getApplicationContext();
        return new Builder();
    }

    public static States getPermissionSubscriptionState() {
        return new States();
    }

    public static class Builder {
        public Builder autoPromptLocation(boolean flag) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder disableGmsMissingPrompt(boolean flag) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean flag) {
            return this;
        }

        public void init() {
        }
    }

    public static class States {
        public Subscription getSubscriptionStatus() {
            return new Subscription();
        }
    }

    public static class Subscription {
        /** Device (user) id. */
        public String getUserId() {
            // Unlike the real SDK, whose user id comes from its servers and is null until the
            // device registers, this never returns null, but it needs startInit to have run first.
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
