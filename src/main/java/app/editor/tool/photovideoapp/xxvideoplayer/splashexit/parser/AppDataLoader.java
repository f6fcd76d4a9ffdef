/*
 * Fetches catalog data over HTTP with Volley and hands each result back to the calling screen.
 * Each load method builds a URL from AppConfig, queues a GET for a JSON object, caches the raw
 * reply text through AppConfig.putStringPref, and, when the reply's status is true, turns its data
 * array into model objects with the matching parse method. Results reach the caller by casting the
 * passed Context to the matching callback interface, so that context must implement it. Thrown
 * exceptions, a false status and network errors all lead to a null delivery, which callers must
 * treat as no data.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.CategoryItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.NewLaunchApp;

public class AppDataLoader {
    /**
     * Each field only holds the context last cast for its kind of request; it is reassigned right
     * before every delivery, so no path relies on an earlier value.
     */
    private AppListCallback appListCallback;
    private ServerCategoryCallback serverCategoryCallback;
    private FeatureCategoryCallback featureCategoryCallback;
    private TopCategoryCallback topCategoryCallback;
    private NewLaunchCallback newLaunchCallback;

    /**
     * Splash and exit lists share this one method, so isExit tells the receiver which of the two
     * requests a result answers.
     */
    public interface AppListCallback {
        void deliverAppList(ArrayList<AppItem> resultArray, boolean isExit);
    }

    /**
     * Receives the parsed server categories, or null on any failure.
     */
    public interface ServerCategoryCallback {
        void deliverServerCategories(ArrayList<CategoryItem> resultArray);
    }

    /**
     * Feature and top lists use the same Category model and field mapping; they differ only in
     * callback, parse method and cache key.
     */
    public interface FeatureCategoryCallback {
        void deliverFeatureApps(ArrayList<Category> resultArray);
    }

    public interface TopCategoryCallback {
        void deliverTopApps(ArrayList<Category> resultArray);
    }

    /**
     * Receives new-launch entries, which carry an icon link rather than a banner.
     */
    public interface NewLaunchCallback {
        void deliverNewLaunches(ArrayList<NewLaunchApp> resultArray);
    }

    /**
     * Maps each element to an AppItem from three string keys. getString throws when a key is
     * absent, so one incomplete element makes the whole method return null rather than a partial
     * list; an empty array yields an empty list, and a null array also ends in null because
     * length() throws inside the try.
     */
    public ArrayList<AppItem> parseAppList(JSONArray jsonArray) {
        ArrayList<AppItem> list = new ArrayList<>();
        try {
            for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                AppItem item = new AppItem();
                item.setApplicationName(jsonArray.getJSONObject(iCount).getString("application_name"));
                item.setApplicationLink(jsonArray.getJSONObject(iCount).getString("application_link"));
                item.setIconLink(jsonArray.getJSONObject(iCount).getString("icon_link"));
                list.add(item);
            }
            return list;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * linkPath picks the endpoint and isExit picks the cache key and is passed back to the
     * callback. Example: linkPath exitLinkPath with version 66 gives serviceBaseUrl +
     * "/app_link/appbuzz_exit/66", and the reply is cached under exit_json.
     */
    public void loadAppList(final Context context, String linkPath, final boolean isExit) {
        try {
            // A new RequestQueue is created on every call rather than shared between loads.
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.serviceBaseUrl + linkPath + "/" + AppConfig.appVersionCode;

            // Volley's default delivery runs the listeners below on the main thread, so callbacks
            // may touch views directly.
            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, urlFinal, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse1", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The raw reply is cached before status is checked, so a
                                        // reply with status false still replaces the earlier
                                        // cached text.
                                        AppConfig.putStringPref(context, "exit_json",
                                                response.toString());
                                    } else {
                                        AppConfig.putStringPref(context, "splash_json",
                                                response.toString());
                                    }
                                    // getBoolean throws when status is missing or not a boolean,
                                    // which lands in the catch below and delivers null.
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        // Both links are read with getString, which throws when
                                        // either key is absent, so such a reply delivers null from
                                        // the catch even if its data array is valid.
                                        AppConfig.privacyLink = response.getString("privacy_link");
                                        AppConfig.acLink = response.getString("ac_link");

                                        JSONArray dataArray = response.getJSONArray("data");
                                        // getJSONArray throws rather than returning null for a
                                        // missing or non-array data key, so that case reaches the
                                        // catch and delivers null.
                                        if (dataArray != null) {
                                            appListCallback = (AppListCallback) context;
                                            // parseAppList returns null for any incomplete
                                            // element, so a true status can still end in a null
                                            // delivery.
                                            appListCallback.deliverAppList(parseAppList(dataArray), isExit);
                                        }
                                    } else {
                                        appListCallback = (AppListCallback) context;
                                        appListCallback.deliverAppList(null, isExit);
                                    }
                                } else {
                                    appListCallback = (AppListCallback) context;
                                    appListCallback.deliverAppList(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                appListCallback = (AppListCallback) context;
                                appListCallback.deliverAppList(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for network failures, timeouts and error status codes; no
                    // cache is written on this path.
                    appListCallback = (AppListCallback) context;
                    appListCallback.deliverAppList(null, isExit);
                }
            });
            // The request runs asynchronously: this method returns at once and the result arrives
            // later through the callback.
            queue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only if building or queueing the request throws, and then the null is
            // delivered synchronously, before loadAppList returns.
            appListCallback = (AppListCallback) context;
            appListCallback.deliverAppList(null, isExit);
        }
    }

    /**
     * Same all-or-nothing rule as parseAppList, keeping the name and banner of each category.
     */
    public ArrayList<CategoryItem> parseServerCategories(JSONArray jsonArray) {
        ArrayList<CategoryItem> list = new ArrayList<>();
        try {
            for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                CategoryItem item = new CategoryItem();
                item.setServerCategoryName(jsonArray.getJSONObject(iCount).getString("server_category_name"));
                item.setServerCategoryBanner(jsonArray.getJSONObject(iCount).getString("server_category_banner"));
                list.add(item);
            }
            return list;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * No version suffix is added here: serverCategoryPath gives appBaseUrl + "/serverCategory",
     * and the reply is cached under server_category_json.
     */
    public void loadServerCategories(final Context context, String linkPath) {
        try {

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.appBaseUrl + linkPath;

            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, urlFinal, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponseServerCat", response.toString());
                                if (response != null) {
                                    // Unlike loadAppList, this reply sets no AppConfig fields;
                                    // only the cache and the callback see it.
                                    AppConfig.putStringPref(context, "server_category_json",
                                            response.toString());
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        if (dataArray != null) {
                                            serverCategoryCallback = (ServerCategoryCallback) context;
                                            serverCategoryCallback.deliverServerCategories(parseServerCategories(dataArray));
                                        }
                                    } else {
                                        serverCategoryCallback = (ServerCategoryCallback) context;
                                        serverCategoryCallback.deliverServerCategories(null);
                                    }
                                } else {
                                    serverCategoryCallback = (ServerCategoryCallback) context;
                                    serverCategoryCallback.deliverServerCategories(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                serverCategoryCallback = (ServerCategoryCallback) context;
                                serverCategoryCallback.deliverServerCategories(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    serverCategoryCallback = (ServerCategoryCallback) context;
                    serverCategoryCallback.deliverServerCategories(null);
                }
            });
            queue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
            serverCategoryCallback = (ServerCategoryCallback) context;
            serverCategoryCallback.deliverServerCategories(null);
        }
    }

    /**
     * Keeps application name, package name and banner for each entry; a missing key in any element
     * makes the result null.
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
     * Same flow as loadServerCategories, but cached under feature_category_json and delivered
     * through FeatureCategoryCallback.
     */
    public void loadFeatureCategories(final Context context, String linkPath) {
        try {

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.appBaseUrl + linkPath;

            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, urlFinal, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponseFeatureCat", response.toString());
                                if (response != null) {
                                    AppConfig.putStringPref(context, "feature_category_json",
                                            response.toString());
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        if (dataArray != null) {
                                            featureCategoryCallback = (FeatureCategoryCallback) context;
                                            featureCategoryCallback.deliverFeatureApps(parseFeatureApps(dataArray));
                                        }
                                    } else {
                                        featureCategoryCallback = (FeatureCategoryCallback) context;
                                        featureCategoryCallback.deliverFeatureApps(null);
                                    }
                                } else {
                                    featureCategoryCallback = (FeatureCategoryCallback) context;
                                    featureCategoryCallback.deliverFeatureApps(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                featureCategoryCallback = (FeatureCategoryCallback) context;
                                featureCategoryCallback.deliverFeatureApps(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    featureCategoryCallback = (FeatureCategoryCallback) context;
                    featureCategoryCallback.deliverFeatureApps(null);
                }
            });
            queue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
            featureCategoryCallback = (FeatureCategoryCallback) context;
            featureCategoryCallback.deliverFeatureApps(null);
        }
    }

    /**
     * Same mapping as parseFeatureApps but a separate method, so editing one does not change the
     * other.
     */
    public ArrayList<Category> parseTopApps(JSONArray jsonArray) {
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
     * Same flow as the other category loaders, with top_category_json as the cache key.
     */
    public void loadTopCategories(final Context context, String linkPath) {
        try {

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.appBaseUrl + linkPath;

            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, urlFinal, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponseTopsCat", response.toString());
                                if (response != null) {
                                    AppConfig.putStringPref(context, "top_category_json",
                                            response.toString());
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        if (dataArray != null) {
                                            topCategoryCallback = (TopCategoryCallback) context;
                                            topCategoryCallback.deliverTopApps(parseTopApps(dataArray));
                                        }
                                    } else {
                                        topCategoryCallback = (TopCategoryCallback) context;
                                        topCategoryCallback.deliverTopApps(null);
                                    }
                                } else {
                                    topCategoryCallback = (TopCategoryCallback) context;
                                    topCategoryCallback.deliverTopApps(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                topCategoryCallback = (TopCategoryCallback) context;
                                topCategoryCallback.deliverTopApps(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    topCategoryCallback = (TopCategoryCallback) context;
                    topCategoryCallback.deliverTopApps(null);
                }
            });
            queue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
            topCategoryCallback = (TopCategoryCallback) context;
            topCategoryCallback.deliverTopApps(null);
        }
    }

    /**
     * Reads icon_link where the category parsers read banner; the same all-or-nothing rule
     * applies.
     */
    public ArrayList<NewLaunchApp> parseNewLaunchApps(JSONArray jsonArray) {
        ArrayList<NewLaunchApp> list = new ArrayList<>();
        try {
            for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                NewLaunchApp item = new NewLaunchApp();
                item.setApplicationName(jsonArray.getJSONObject(iCount).getString("application_name"));
                item.setPackageName(jsonArray.getJSONObject(iCount).getString("package_name"));
                item.setIconLink(jsonArray.getJSONObject(iCount).getString("icon_link"));
                list.add(item);
            }
            return list;
        } catch (Exception ee) {
            return null;
        }
    }

    /**
     * Unlike loadAppList there is no version suffix: newLaunchesPath gives serviceBaseUrl +
     * "/newLaunches".
     */
    public void loadNewLaunches(final Context context, String linkPath) {
        try {

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String urlFinal = AppConfig.serviceBaseUrl + linkPath;

            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET, urlFinal, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponseNewLaunching", response.toString());
                                if (response != null) {
                                    // The reply is cached under the text of
                                    // AppConfig.splashLinkPath rather than a name of its own, so
                                    // any reader of this cache must use that same key; splash
                                    // lists are cached under splash_json, so the two do not
                                    // collide.
                                    AppConfig.putStringPref(context, AppConfig.splashLinkPath,
                                            response.toString());
                                    boolean status = response.getBoolean("status");
                                    if (status) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        if (dataArray != null) {
                                            newLaunchCallback = (NewLaunchCallback) context;
                                            // parseNewLaunchApps may return null here as well, so
                                            // receivers must handle null even after a true status.
                                            newLaunchCallback.deliverNewLaunches(parseNewLaunchApps(dataArray));
                                        }
                                    } else {
                                        newLaunchCallback = (NewLaunchCallback) context;
                                        newLaunchCallback.deliverNewLaunches(null);
                                    }
                                } else {
                                    newLaunchCallback = (NewLaunchCallback) context;
                                    newLaunchCallback.deliverNewLaunches(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                newLaunchCallback = (NewLaunchCallback) context;
                                newLaunchCallback.deliverNewLaunches(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    newLaunchCallback = (NewLaunchCallback) context;
                    newLaunchCallback.deliverNewLaunches(null);
                }
            });
            queue.add(jsonReq);
        } catch (Exception e) {
            e.printStackTrace();
            newLaunchCallback = (NewLaunchCallback) context;
            newLaunchCallback.deliverNewLaunches(null);
        }
    }
}
