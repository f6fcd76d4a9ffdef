// Stand-in for Google Mobile Ads (NativeContentAdView) for this project; no vendor source recalled.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A plain frame that keeps the asset views it is given. */
public class NativeContentAdView extends FrameLayout {
    /**
     * Only stores and returns the asset views. Unlike the Mobile Ads view, setNativeAd ignores its
     * ad, so nothing is bound or tracked.
     */
    private View headline, image, body, callToAction, logo, advertiser;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }
    public View getHeadlineView() { return headline; }
    public void setImageView(View v) { image = v; }
    public View getImageView() { return image; }
    public void setBodyView(View v) { body = v; }
    public View getBodyView() { return body; }
    public void setCallToActionView(View v) { callToAction = v; }
    public View getCallToActionView() { return callToAction; }
    public void setLogoView(View v) { logo = v; }
    public View getLogoView() { return logo; }
    public void setAdvertiserView(View v) { advertiser = v; }
    public View getAdvertiserView() { return advertiser; }

    public void setNativeAd(NativeAd ad) {
    }
}
