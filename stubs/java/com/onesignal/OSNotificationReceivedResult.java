// Stand-in for OneSignal (OSNotificationReceivedResult) for this project; no vendor source recalled.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationReceivedResult {
    public final Payload payload = new Payload();

    public static class Payload {
        /** The push's additional data. */
        public JSONObject additionalData;
    }
}
