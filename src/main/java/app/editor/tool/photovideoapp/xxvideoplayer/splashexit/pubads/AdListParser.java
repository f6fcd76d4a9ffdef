package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

/**
 * Loads and parses the house-ad lists. Both pubads paths are read as
 * AppConfig.serviceBaseUrl + path + "/" + AppConfig.appVersionCode and answer
 * {"status":true,"data":[{"application_name":"..","banner":"<image URL>","application_link":"<URL>"}]}.
 * The raw reply is cached under "ads_json", which the screens parse again when offline.
 */
public class AdListParser {

    public interface InterstitialLoadListener {
        void onPublisherAdsLoaded(ArrayList<AdItem> results);
    }

    /**
     * Any malformed item, or a null array, returns null, as the app list parsers do.
     */
    public ArrayList<AdItem> parse(JSONArray jsonArray) {
        ArrayList<AdItem> list = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                list.add(new AdItem(item.getString("application_name"), item.getString("banner"),
                        item.getString("application_link")));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<AdItem> parseAds(JSONArray jsonArray) {
        return parse(jsonArray);
    }

    /**
     * The context must implement InterstitialLoadListener. It gets null when nothing loaded.
     */
    public void loadAds(final Context context, String linkPath) {
        fetch(context, linkPath, new Response.Listener<ArrayList<AdItem>>() {
            @Override
            public void onResponse(ArrayList<AdItem> items) {
                ((InterstitialLoadListener) context).onPublisherAdsLoaded(items);
            }
        });
    }

    /**
     * Hands done the parsed items, or null on a failed request, a false status or a bad item.
     */
    static void fetch(final Context context, String linkPath, final Response.Listener<ArrayList<AdItem>> done) {
        String urlFinal = AppConfig.serviceBaseUrl + linkPath + "/" + AppConfig.appVersionCode;
        Volley.newRequestQueue(context).add(new JsonObjectRequest(urlFinal,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cached before the status is read, like the app lists.
                        AppConfig.putStringPref(context, "ads_json", response.toString());
                        done.onResponse(response.optBoolean("status")
                                ? new AdListParser().parse(response.optJSONArray("data")) : null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        done.onResponse(null);
                    }
                }));
    }
}
