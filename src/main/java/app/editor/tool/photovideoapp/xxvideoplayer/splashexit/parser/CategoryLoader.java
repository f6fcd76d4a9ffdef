/*
 * Fetches the app list of one category by posting its type as a form field, and hands the parsed
 * list to the calling screen. loadCategory queues a Volley string request; the reply text is
 * parsed as JSON, cached per category type when its status is true, mapped to Category objects and
 * delivered by casting the passed Context to CategoryCallback. Every failure path delivers null
 * instead.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;

public class CategoryLoader {
    /**
     * Holds the context last cast for delivery; each delivery reassigns it first.
     */
    CategoryCallback callback;

    public interface CategoryCallback {
        void deliverApps(ArrayList<Category> resultArray);
    }

    /**
     * Same mapping as AppDataLoader.parseFeatureApps: an element missing application_name,
     * package_name or banner makes the whole result null, and an empty array gives an empty list.
     */
    public ArrayList<Category> parseFeatureApps(JSONArray jsonArray) {
        ArrayList<Category> list = new ArrayList<>();
        try {
            for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                Category item = new Category();
                item.setApplicationName(jsonArray.getJSONObject(iCount).getString("application_name"));
                item.setPackageName(jsonArray.getJSONObject(iCount).getString("package_name"));
                item.setBanner(jsonArray.getJSONObject(iCount).getString("banner"));
                list.add(item);
            }
            return list;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * Unlike the AppDataLoader loaders this uses POST and a plain string reply. categoryType is
     * both sent to the server and appended to the cache key, so a type "games" stores its reply
     * under server_category_get_jsongames.
     */
    public void loadCategory(final Context context, String linkPath, final String categoryType) {
        try {

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.appBaseUrl + linkPath;

            StringRequest request = new StringRequest(Request.Method.POST, urlFinal,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e("H Category", "  " + response);
                                if (response != null) {
                                    // The constructor throws JSONException on text that is not a
                                    // JSON object, which the catch turns into a null delivery.
                                    JSONObject result = new JSONObject(response);

                                    if (result != null) {
                                        // A missing or non-boolean status throws here, before
                                        // anything is cached.
                                        boolean status = result.getBoolean("status");
                                        if (status) {
                                            // Cached per category for the offline path, before the
                                            // data is parsed.
                                            AppConfig.putStringPref(context, "server_category_get_json" + categoryType, response);

                                            // A missing data key throws here and reaches the
                                            // catch, after the cache has already been written.
                                            JSONArray dataArray = result.getJSONArray("data");
                                            if (dataArray != null) {
                                                callback = (CategoryCallback) context;
                                                callback.deliverApps(parseFeatureApps(dataArray));
                                            }
                                        } else {
                                            callback = (CategoryCallback) context;
                                            callback.deliverApps(null);
                                        }
                                    } else {
                                        callback = (CategoryCallback) context;
                                        callback.deliverApps(null);
                                    }
                                } else {
                                    callback = (CategoryCallback) context;
                                    callback.deliverApps(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback = (CategoryCallback) context;
                                callback.deliverApps(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback = (CategoryCallback) context;
                    callback.deliverApps(null);
                }
            }) {

                /**
                 * Passing some request parameters
                 */
                @Override
                protected Map<String, String> getParams() {

                    // Volley reads this map when it builds the POST body and sends it
                    // form-encoded, as category_type set to the value passed in.
                    Map<String, String> params = new HashMap<>();
                    params.put("category_type", categoryType);
                    return params;
                }
            };
            // Returns at once; the reply or error arrives later on the main thread.
            queue.add(request);
        } catch (
                Exception e
                ) {
            e.printStackTrace();
            // Only a failure while building or queueing the request lands here, and the null is
            // then delivered before loadCategory returns.
            callback = (CategoryCallback) context;
            callback.deliverApps(null);
        }
    }
}
