// Stand-in for Facebook Audience Network (InterstitialAd) for this project; no vendor source recalled.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No ad ever fills: a load reports failure on the main thread. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
