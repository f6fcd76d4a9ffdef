package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

/**
 * A house interstitial: one item of adList, shown full screen by PublisherInterstitialActivity.
 * When adList is empty, loadAd fetches AppConfig.pubadsLinkPath.
 */
public class PublisherInterstitial {

    public static ArrayList<AdItem> adList = new ArrayList<>();
    // Moves on at every show, so each item is shown in turn.
    private static int next;
    // The listener of the ad on screen, told when PublisherInterstitialActivity closes.
    static AdEventListener shownListener;

    private Context context;
    private AdEventListener listener;
    private boolean loaded;

    public abstract static class AdEventListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(String message) {
        }

        public void onAdClosed() {
        }
    }

    public PublisherInterstitial(Context context) {
        this.context = context;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        if (adList.size() > 0) {
            onListReady();
            return;
        }
        AdListParser.fetch(context, AppConfig.pubadsLinkPath, new Response.Listener<ArrayList<AdItem>>() {
            @Override
            public void onResponse(ArrayList<AdItem> items) {
                if (items != null) {
                    adList = items;
                }
                onListReady();
            }
        });
    }

    private void onListReady() {
        loaded = adList.size() > 0;
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad("No ads to show");
        }
    }

    /**
     * Does nothing unless a load succeeded; each load shows once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdItem item = adList.get(next++ % adList.size());
        shownListener = listener;
        // Its own task, so the ad outlives the screen that asked for it.
        Context app = context.getApplicationContext();
        app.startActivity(new Intent(app, PublisherInterstitialActivity.class)
                .putExtra("name", item.getName()).putExtra("image", item.getImage()).putExtra("link", item.getLink())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
