// Stand-in for Google Mobile Ads (VideoOptions) for this project; no vendor source recalled.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /** Start muted. */
        public Builder a(boolean startMuted) {
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
