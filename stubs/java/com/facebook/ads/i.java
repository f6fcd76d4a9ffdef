// Stand-in for Facebook Audience Network (interstitial listener) for this project; no vendor source recalled.
package com.facebook.ads;

public interface i extends d {
    void a(Ad ad);

    void b(Ad ad);
}
