// Stand-in for Facebook Audience Network (interstitial ad) for this project; no vendor source recalled.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No ad ever fills: a load reports failure on the main thread. */
public class g implements Ad {
    private i listener;

    public g(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this, new AdError("No fill"));
            }
        });
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
