// Stand-in for Facebook Audience Network (ad choices view) for this project; no vendor source recalled.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class b extends FrameLayout {
    public b(Context context, l nativeAd, boolean expandable) {
        super(context);
    }
}
