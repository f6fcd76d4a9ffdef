// Stand-in for Google Mobile Ads (AdListener) for this project; no vendor source recalled.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Closed. */
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    /** Loaded. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
