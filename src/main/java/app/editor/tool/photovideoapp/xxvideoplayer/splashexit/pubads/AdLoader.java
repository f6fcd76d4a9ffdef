package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

/**
 * Fills a native slot with a house ad. The item comes from publisherAds (loaded by the splash),
 * else from ads (the offline cache), else from AppConfig.pubadsNativeLinkPath.
 */
public class AdLoader {

    public static ArrayList<AdItem> publisherAds = new ArrayList<>();
    public static ArrayList<AdItem> ads = new ArrayList<>();
    // Moves on at every load, so the slot shows each item in turn.
    private static int next;

    private Context context;
    private AdLoadCallback callback;
    private AdItem item;

    public abstract static class AdLoadCallback {
        public void onAdLoaded() {
        }

        public void onAdFailed(String msg) {
        }
    }

    public AdLoader(Context context) {
        this.context = context;
    }

    public void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (publisherAds.size() > 0 || ads.size() > 0) {
            show(publisherAds.size() > 0 ? publisherAds : ads);
            return;
        }
        AdListParser.fetch(context, AppConfig.pubadsNativeLinkPath, new Response.Listener<ArrayList<AdItem>>() {
            @Override
            public void onResponse(ArrayList<AdItem> items) {
                if (items != null) {
                    publisherAds = items;
                }
                show(publisherAds);
            }
        });
    }

    private void show(ArrayList<AdItem> list) {
        if (list.size() == 0) {
            callback.onAdFailed("No ads to show");
            return;
        }
        item = list.get(next++ % list.size());
        callback.onAdLoaded();
    }

    /**
     * Call from onAdLoaded: shows the loaded item's image.
     */
    public void setImageView(ImageView imageView) {
        imageView.setContentDescription(item.getName());
        Picasso.with(context).load(item.getImage()).into(imageView);
    }

    /**
     * Call from onAdLoaded: a tap on the view opens the loaded item's link.
     */
    public void setCallToActionView(View view) {
        final String link = item.getLink();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}
