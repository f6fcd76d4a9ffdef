// Stand-in for Google Mobile Ads (NativeContentAd) for this project; no vendor source recalled.
package com.google.android.gms.ads.formats;

import java.util.List;

/** Never loaded here: no ad ever fills. */
public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence getHeadline();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getBody();

    public abstract NativeAd.Image getLogo();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getAdvertiser();
}
