// Stand-in for Facebook Audience Network (AdSettings) for this project; no vendor source recalled.
package com.facebook.ads;

public class AdSettings {
    /** Nothing to do here. */
    public static void addTestDevice(String deviceHash) {
    }
}
