/*
 * Holds process-wide static state shared by the loaders in this package: base URLs and path
 * fragments that they join into request URLs, links and lists that hold server data, and helpers
 * for network checks and for string or boolean values in one private SharedPreferences file. Every
 * field is static, so a value set from one screen is seen by all others until it is overwritten or
 * the process ends.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.CategoryItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.NewLaunchApp;

import java.util.ArrayList;

public class AppConfig {
    /**
     * Appended as the last URL segment by AppDataLoader.loadAppList, so the splash list is fetched
     * from serviceBaseUrl + "/app_link/appbuzz_splash/66".
     */
    public static String appVersionCode = "66";

    /**
     * Prefix for loadAppList and loadNewLaunches; each path below starts with a slash, so URLs are
     * built by plain concatenation with no separator added.
     */
    public static String serviceBaseUrl = "https://api.example/catalog/service";
    public static String developerPath = "/publisher/app_buzz_developer";
    public static String imageBaseUrl = "https://api.example/catalog/images/";
    public static String splashLinkPath = "/app_link/appbuzz_splash";
    public static String exitLinkPath = "/app_link/appbuzz_exit";
    public static String pubadsLinkPath = "/app_link/appbuzz_pubads";
    public static String pubadsNativeLinkPath = "/app_link/appbuzz_pubads_native";

    /**
     * Prefix for the category loaders in AppDataLoader and for CategoryLoader.loadCategory, also
     * joined by plain concatenation.
     */
    public static String appBaseUrl = "https://api.example/catalog/app";
    public static String serverCategoryPath = "/serverCategory";
    public static String serverCategoryAppPath = "/serverCategoryAppData?";
    public static String topCategoryPath = "/topCategory";
    public static String featureCategoryPath = "/featureCategory";
    public static String newLaunchesPath = "/newLaunches";


    /**
     * Both stay empty until loadAppList gets a reply whose status is true, which overwrites them
     * from privacy_link and ac_link.
     */
    public static String privacyLink = "";
    public static String acLink = "";

    public static ArrayList<AppItem> splashApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> exitApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> pubAdsApps = new ArrayList<AppItem>();

    public static ArrayList<String> categoryNames = new ArrayList<String>();
    public static ArrayList<CategoryItem> serverCategories = new ArrayList<CategoryItem>();
    public static ArrayList<Category> featureApps = new ArrayList<Category>();
    public static ArrayList<Category> topApps = new ArrayList<Category>();

    public static ArrayList<Category> bannerApps = new ArrayList<Category>();

    public static ArrayList<NewLaunchApp> newLaunchAppList = new ArrayList<NewLaunchApp>();

    /**
     * With no active network, getActiveNetworkInfo yields null and this returns false instead of
     * failing; the result is a boxed Boolean.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * All four preference helpers use one file named by the app_name string resource; a null
     * context or an absent key both yield the empty string.
     */
    public static String getStringPref(Context context, String keyName) {
        String value = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            value = sp.getString(keyName, "");
        }
        return value;
    }

    /**
     * commit writes synchronously before returning; the context must be non-null because it is
     * dereferenced at once.
     */
    public static void putStringPref(Context context, String keyName, String keyValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyName, keyValue);
        editor.commit();
    }

    public static void putBooleanPref(Context context, String keyName, boolean keyValue) {
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(keyName, keyValue);
        editor.commit();
    }

    /**
     * Returns false both for a null context and for a key never stored, so a caller cannot tell an
     * unset flag from a stored false.
     */
    public static boolean getBooleanPref(Context context, String keyName) {
        boolean value = false;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
            value = sp.getBoolean(keyName, false);
        }
        return value;
    }
}
