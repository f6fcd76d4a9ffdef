// Stand-in for Google Mobile Ads (AdRequest) for this project; no vendor source recalled.
package com.google.android.gms.ads;

public class AdRequest {
    /** No fill. */
    static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
