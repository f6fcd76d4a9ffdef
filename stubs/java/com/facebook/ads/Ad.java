// Stand-in for Facebook Audience Network (Ad) for this project; no vendor source recalled.
package com.facebook.ads;

public interface Ad {
}
