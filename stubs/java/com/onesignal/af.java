// Stand-in for OneSignal (received-notification result) for this project; no vendor source recalled.
package com.onesignal;

import org.json.JSONObject;

public class af {
    /** Payload. */
    public final Payload c = new Payload();

    public static class Payload {
        /** The push's additional data. */
        public JSONObject f;
    }
}
