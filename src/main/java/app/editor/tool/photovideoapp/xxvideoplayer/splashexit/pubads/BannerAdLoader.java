package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.content.Context;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Loads the house-ad list that feeds PublisherInterstitial, in AdListParser's format.
 */
public class BannerAdLoader {

    public interface BannerLoadListener {
        void onBannerAdsLoaded(ArrayList<AdItem> results);
    }

    public ArrayList<AdItem> parseAds(JSONArray jsonArray) {
        return new AdListParser().parse(jsonArray);
    }

    /**
     * The context must implement BannerLoadListener. It gets null when nothing loaded.
     */
    public void loadAds(final Context context, String linkPath) {
        AdListParser.fetch(context, linkPath, new Response.Listener<ArrayList<AdItem>>() {
            @Override
            public void onResponse(ArrayList<AdItem> items) {
                ((BannerLoadListener) context).onBannerAdsLoaded(items);
            }
        });
    }
}
