// Stand-in for Google Mobile Ads (interstitial ad) for this project; no vendor source recalled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No ad ever fills: a load reports failure on the main thread. */
public class h {
    private AdListener listener;

    public h(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Load; the listener set by then hears the failure. */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Show. */
    public void b() {
    }
}
