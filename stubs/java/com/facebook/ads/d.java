// Stand-in for Facebook Audience Network (ad listener) for this project; no vendor source recalled.
package com.facebook.ads;

public interface d {
    /** Load failed. */
    void a(Ad ad, AdError adError);

    /** Loaded. */
    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
