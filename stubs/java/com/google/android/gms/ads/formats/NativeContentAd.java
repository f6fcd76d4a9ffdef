// Stand-in for Google Mobile Ads (NativeContentAd) for this project; no vendor source recalled.
package com.google.android.gms.ads.formats;

import java.util.List;

/** Never loaded here: no ad ever fills. */
public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    /** Headline. */
    public abstract CharSequence b();

    public abstract List<NativeAd.Image> c();

    /** Body. */
    public abstract CharSequence d();

    /** Logo. */
    public abstract NativeAd.Image e();

    /** Call to action. */
    public abstract CharSequence f();

    /** Advertiser. */
    public abstract CharSequence g();
}
