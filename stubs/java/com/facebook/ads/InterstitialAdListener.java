// Stand-in for Facebook Audience Network (InterstitialAdListener) for this project; no vendor source recalled.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
