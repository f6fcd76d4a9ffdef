// Stand-in for Google Mobile Ads (NativeAd) for this project; no vendor source recalled.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
