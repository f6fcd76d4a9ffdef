// Stand-in for Facebook Audience Network (ad settings) for this project; no vendor source recalled.
package com.facebook.ads;

public class e {
    /** Adds a test device; nothing to do here. */
    public static void a(String deviceHash) {
    }
}
