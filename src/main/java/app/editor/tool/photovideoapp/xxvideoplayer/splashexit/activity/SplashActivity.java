/*
 * Splash screen with a grid of promoted apps, several ads, a privacy link into WebActivity and a
 * blinking skip image that opens MainActivity. onCreate prepares and requests an AdMob
 * interstitial, starts RegistrationIntentService while the "token" preference reads false, and
 * asks for storage permissions on API 23 and above. loadContent fetches the app list, two ad lists
 * and a native ad when online, or reads cached JSON otherwise; deliverAppList, onBannerAdsLoaded
 * and onPublisherAdsLoaded store results in static lists on AppConfig, PublisherInterstitial and
 * AdLoader. Back opens FinalExitActivity, and a RESULT_OK from it finishes this screen.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.AppListAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal.RegistrationIntentService;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppDataLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.NetworkChangeReceiver;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.PreferenceHelper;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdListParser;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.BannerAdLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.PublisherInterstitial;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements AppDataLoader.AppListCallback, AdListParser.InterstitialLoadListener, BannerAdLoader.BannerLoadListener {

    LinearLayout privacyPolicyLayout;
    TextView developerLabel;
    ImageView skipImage;
    /**
     * Held as a field because the onAdLoaded override reads its title, body, icon and media from
     * it.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer, nativeAdView;
    private AppDataLoader splashDataLoader;
    private AppListAdapter appGridAdapter;
    private GridView appGrid;
    private BannerAdLoader bannerAdLoader;
    private AdListParser interstitialAdLoader;
    private PreferenceHelper preferenceStore;
    private Animation blinkAnimation;
    private NetworkChangeReceiver networkReceiver;
    private boolean launched = false;
    InterstitialAd interstitialAd;

    /**
     * The onAdClosed() override issues a fresh request through requestInterstitialAd, so the same
     * object is reloaded after that callback.
     */
    private void initInterstitialAd(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // initInterstitialAd must run before requestInterstitialAd, which does nothing while
        // interstitialAd is still null.
        initInterstitialAd(this);
        requestInterstitialAd();
        registerPushToken();
        splashDataLoader = new AppDataLoader();
        bannerAdLoader = new BannerAdLoader();
        interstitialAdLoader = new AdListParser();
        preferenceStore = PreferenceHelper.getInstance(this);
        // bindViews must run before the skip image is animated below, since it is what finds that
        // view.
        bindViews();
        // Runtime permission requests exist only from API 23; on older versions storage access is
        // granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        skipImage.startAnimation(blinkAnimation);
    }

    /**
     * Adds the permission to the list whenever it is not granted on API 23 and above, and returns
     * false only when it is missing and shouldShowRequestPermissionRationale is false, as before
     * the first request or after the user chose not to be asked again. A granted permission, or
     * any permission below API 23, returns true without being added.
     */
    private boolean addMissingPermission(List<String> missingPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        // Only request code 1, the code requestStoragePermissions uses, is handled here; other
        // codes go to the superclass.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Both storage permissions need to be checked.
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Both entries start as granted, so a permission left out of this request because it was
        // already granted still counts as granted; the loop then overwrites the ones actually
        // asked for. Example: only WRITE_EXTERNAL_STORAGE requested and denied leaves READ
        // granted, WRITE denied, and the screen finishes.
        perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

        // If the dialog was interrupted, both arrays come back empty, the defaults stand and the
        // screen stays open.
        for (int i = 0; i < permissions.length; i++) {
            // Relies on grantResults holding one entry per requested permission, in the same
            // order.
            perms.put(permissions[i], grantResults[i]);
        }

        if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Rebuilds the adapter on every call, so each call replaces the grid contents rather than
     * adding to them, and makes the grid visible even when the list is empty.
     */
    private void showAppGrid(final ArrayList<AppItem> appItems) {
        appGrid.setVisibility(View.VISIBLE);
        Log.e("Array"," "+appItems);
        appGridAdapter = new AppListAdapter(SplashActivity.this, appItems, false);
        appGrid.setAdapter(appGridAdapter);
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Offline the tap only shows a toast; online the item's link goes to any app that
                // handles ACTION_VIEW, and a missing handler produces a toast instead of a crash.
                if (AppConfig.isNetworkAvailable(SplashActivity.this)) {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(appItems.get(position).getAppLink()));
                    try {
                        startActivity(browse);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SplashActivity.this, "You don't have Google Play installed",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SplashActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();

            final List<String> permissionsList = new ArrayList<String>();
            if (!addMissingPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!addMissingPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");

            // Only permissions not yet granted are requested, together in one dialog with code 1;
            // when both are granted no dialog appears and onRequestPermissionsResult is not
            // called.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }
        }
    }

    private void bindViews() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        appGrid = (GridView) findViewById(R.id.rvApplist);
        // The grid and developer label start hidden; showAppGrid reveals the grid and
        // deliverAppList shows the label only for a non-empty list.
        appGrid.setVisibility(View.GONE);
        developerLabel = (TextView) findViewById(R.id.developer);
        developerLabel.setVisibility(View.GONE);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacypolicy);
        skipImage= (ImageView) findViewById(R.id.skip);

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this,WebActivity.class);
                startActivity(intent);
            }
        });
        skipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before the interstitial is shown, so a ready ad appears
                // on top of it; this screen is not finished and stays in the back stack.
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                showInterstitialIfReady();
            }
        });

    }

    private void loadInterstitialAds() {
        interstitialAdLoader.loadAds(this, AppConfig.pubadsNativeLinkPath);
    }

    private void loadBannerAds() {
        bannerAdLoader.loadAds(this, AppConfig.pubadsLinkPath);
    }

    private void loadInterstitialFromCache() {
        JSONArray splashJsonArray;
        JSONObject splashJsonObject;
        // Reads the same "ads_json" cache as loadBannerFromCache; getBoolean throws when "status"
        // is missing and getJSONArray when "data" is missing, and both end in the catch below.
        String jsonCache = AppConfig.getStringPref(this, "ads_json");
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                splashJsonObject = new JSONObject(jsonCache);
                boolean status = splashJsonObject.getBoolean("status");
                if (status) {
                    splashJsonArray = splashJsonObject.getJSONArray("data");
                    if (splashJsonArray.length() != 0) {
                        ArrayList<AdItem> result = new ArrayList<>();
                        interstitialAdLoader.parseAds(splashJsonArray);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBannerFromCache() {
        JSONArray splashJsonArray;
        JSONObject splashJsonObject;
        String jsonCache = AppConfig.getStringPref(this, "ads_json");
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                splashJsonObject = new JSONObject(jsonCache);
                // Only a cache whose "status" is true is used; a false status or an empty "data"
                // array leaves PublisherInterstitial.adList as it was.
                boolean status = splashJsonObject.getBoolean("status");
                if (status) {
                    splashJsonArray = splashJsonObject.getJSONArray("data");
                    if (splashJsonArray.length() != 0) {
                        ArrayList<AdItem> result = new ArrayList<>();
                        result = bannerAdLoader.parseAds(splashJsonArray);
                        // A null parse result is turned into an empty list, so
                        // PublisherInterstitial.adList is never set to null here.
                        if (result != null) {
                            PublisherInterstitial.adList = result;
                        } else {
                            PublisherInterstitial.adList = new ArrayList<>();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void registerPushToken() {
        boolean sentToken = AppConfig.getBooleanPref(this, "token");
        // The service is started on every launch where the "token" preference reads false.
        if (!sentToken) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    private void loadSplashApps() {
        splashDataLoader.loadAppList(this, AppConfig.splashLinkPath, false);
    }

    private void loadSplashFromCache() {
        JSONArray splashJsonArray;
        JSONObject splashJsonObject;
        // Unlike the ad caches, this one is read through PreferenceHelper under "splash_json".
        String jsonCache = preferenceStore.getPreference("splash_json");
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                splashJsonObject = new JSONObject(jsonCache);
                // optString yields an empty string for a missing key, so AppConfig.acLink and
                // AppConfig.privacyLink are only overwritten by non-empty values.
                if (splashJsonObject.optString("ac_link") != null && !TextUtils.isEmpty(splashJsonObject.optString("ac_link"))) {
                    AppConfig.acLink = splashJsonObject.optString("ac_link");
                }
                if (splashJsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(splashJsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = splashJsonObject.optString("privacy_link");
                }
                // A missing "data" array throws here and is caught below, so the links may already
                // be updated while the grid stays hidden.
                splashJsonArray = splashJsonObject.getJSONArray("data");

                // An empty "data" array still shows the grid, with no items.
                if (splashJsonArray.length() != 0) {
                    AppConfig.splashApps = splashDataLoader.parseAppList(splashJsonArray);
                } else {
                    AppConfig.splashApps = new ArrayList<>();
                }
                showAppGrid(AppConfig.splashApps);
                if (splashJsonArray.length() != 0) {
                    ArrayList<AppItem> result = new ArrayList<>();
                    result = splashDataLoader.parseAppList(splashJsonArray);
                    showAppGrid(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestInterstitialAd(){
        if (interstitialAd != null) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    private void showInterstitialIfReady(){
        // Shows only when interstitialAd exists and isLoaded() returns true. Otherwise the calling
        // action goes ahead with no ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPublisherAdsLoaded(ArrayList<AdItem> results) {
        // A null or empty result becomes an empty list, so AdLoader.publisherAds is never null
        // after this callback.
        if (results != null && results.size() > 0) {
            AdLoader.publisherAds = results;
        } else {
            AdLoader.publisherAds = new ArrayList<>();
        }

    }

    @Override
    public void deliverAppList(ArrayList<AppItem> data, boolean isGame) {
        // On a non-empty list, splashApps and exitApps are set to the same list object, so a
        // change through one shows through the other; otherwise both get separate empty lists and
        // the developer label hides.
        if (data != null && data.size() > 0) {
            AppConfig.splashApps = data;
            AppConfig.exitApps = AppConfig.splashApps;
            developerLabel.setVisibility(View.VISIBLE);
        } else {
            developerLabel.setVisibility(View.GONE);
            AppConfig.splashApps = new ArrayList<>();
            AppConfig.exitApps = new ArrayList<>();
        }
        // The grid is shown in both branches, so an empty result clears it.
        showAppGrid(AppConfig.splashApps);
    }

    @Override
    public void onBannerAdsLoaded(ArrayList<AdItem> results) {
        // Same null-or-empty rule as the publisher list, applied to PublisherInterstitial.adList.
        if (results != null && results.size() > 0) {
            PublisherInterstitial.adList = results;
        } else {
            PublisherInterstitial.adList = new ArrayList<>();
        }

    }

    public void loadContent() {
        // Online, any app list already held in AppConfig.splashApps is shown at once while the
        // fresh request runs; the native ad is requested only on this branch.
        if (AppConfig.isNetworkAvailable(SplashActivity.this)) {
            loadNativeAd();
            loadBannerAds();
            if (AppConfig.splashApps.size() > 0) {
                showAppGrid(AppConfig.splashApps);
            }
            loadSplashApps();
            loadInterstitialAds();
        } else {
            // Offline, the three caches are read one after another, each catching its own
            // JSONException, so a parse error in one does not stop the others.
            loadSplashFromCache();
            loadBannerFromCache();
            loadInterstitialFromCache();
        }
    }

    /**
     * The onAdLoaded() override inflates R.layout.ad_unit into nativeAdContainer and fills it from
     * nativeAd. The onError() override only logs the error.
     */
    public void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("error"," "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                // Add the Ad view into the ad container.
                if (nativeAdContainer != null) {
                    // Clearing the container first makes a repeated load replace the previous ad
                    // view instead of stacking a second one.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(nativeAdView);
                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);


                LinearLayout adChoicesContainer = (LinearLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(SplashActivity.this, nativeAd, true);
                // The AdChoicesView goes into the layout's own ad_choices_container, not into the
                // outer native ad container.
                adChoicesContainer.addView(adChoicesView);


                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable, with
                // the whole container as the ad view.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1020 is the request code onBackPressed uses for FinalExitActivity; only RESULT_OK from
        // it finishes this screen, any other result leaves it open.
        if(resultCode == RESULT_OK && requestCode==1020 ){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly;
        // FinalExitActivity opens, with a ready interstitial shown over it.
        Intent intent = new Intent(this, FinalExitActivity.class);
        startActivityForResult(intent,1020);
        showInterstitialIfReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which makes a new receiver each time;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
