// Stand-in for Facebook Audience Network (native ad) for this project; no vendor source recalled.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** No ad ever fills: a load reports failure on the main thread, so the getters are never read. */
public class l implements Ad {
    private d listener;

    public l(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /** Load. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a(this, new AdError("No fill"));
            }
        });
    }

    /** Icon. */
    public Object e() {
        return null;
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }

    public String j() {
        return null;
    }

    /** Displays an ad image in a view. */
    public static void a(Object image, ImageView view) {
    }

    /** Registers the clickable views. */
    public void a(View container, List<View> clickableViews) {
    }
}
