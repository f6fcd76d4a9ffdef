/*
 * Runs an exit screen that shows two four-column app grids, a category list, a two-page pager, a
 * five-tab bar, a sliding exit panel and a full-screen rating dialog. refreshAll fills them in one
 * of two ways. Online, AppDataLoader fetches the lists and hands them back through the deliver*
 * callbacks. Offline, the load*Data methods parse JSON cached in preferences. Both paths store
 * results in shared static AppConfig and AdLoader fields, which the grids, pager and onItemClick
 * then read. onCreate must build the views and rating dialog before onResume reads them, and
 * returnedFromRate carries the rating state across a trip to the store.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.AppAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.ServerCategoryAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.SplashPagerAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.PagerFragmentFactory;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.AppItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.CategoryItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.NewLaunchApp;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.TabEntity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.animation.BounceInterpolator;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.animation.ViewUtils;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppDataLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.NetworkChangeReceiver;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdListParser;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the loader's callback interfaces so AppDataLoader can return fetched lists to the
 * deliver* methods. It also implements the category adapter's click listener, so a tapped row
 * comes back to onItemClick with its position.
 */
public class FinalExitActivity extends AppCompatActivity implements ServerCategoryAdapter.OnItemClickListener, AppDataLoader.AppListCallback, AppDataLoader.FeatureCategoryCallback, AppDataLoader.NewLaunchCallback, AppDataLoader.ServerCategoryCallback, AppDataLoader.TopCategoryCallback {


    private TextView btnHome;
    private TextView btnNo;
    private TextView btnRate;
    private TextView btnYes;
    private LinearLayout rateLayout;
    private CardView cardView, cardViewDone;
    private Animation cardDoneAnim;
    private NetworkChangeReceiver networkReceiver;
    private AppDataLoader appDataLoader;
    /**
     * Pager pages, one per entry of tabTitles, added in onCreate before pagerAdapter is built from
     * this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private SplashPagerAdapter pagerAdapter;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList();
    /**
     * Two titles, so onCreate makes two pager fragments and two tab entities, and the adapter
     * receives the same array.
     */
    private String[] tabTitles = new String[]{"FEATURED", "TOP"};
    ArrayList<AppItem> featureList = new ArrayList();
    ArrayList<AppItem> topList = new ArrayList();
    View decorView;
    ViewPager viewPager;

    /**
     * Full-screen dialog built once by setupRateDialog; its rating views are looked up inside the
     * dialog.
     */
    private Dialog rateDialog;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3,lbl1,lbl2,lbl3;
    private ImageView img1,img2,img3,img4,img5;

    private ImageView  mainImg,doneImg,finalDoneImg;
    /**
     * Frame animation taken from doneImg's drawable; it is started only after a star is chosen.
     */
    private AnimationDrawable doneAnim ;
    NavigationTabBar tabBar;
    /**
     * Set just before leaving for the store from the rating dialog. onResume reads it once to show
     * the thank-you card, then resets it.
     */
    private boolean returnedFromRate = false;

    /**
     * Created and first requested in onCreate; the listener in createInterstitial requests a new
     * ad after each close.
     */
    private InterstitialAd interstitialAd;

    /**
     * Exit confirmation panel, toggled by back presses and by empty app-list results; GONE means
     * hidden.
     */
    RelativeLayout exitPanel;
    LinearLayout adsPart;
    /**
     * interGrid and interGrid2 are four-column grids; categoryList is a vertical list. All three
     * are configured in onCreate.
     */
    RecyclerView interGrid, interGrid2, categoryList;
    private AdListParser adListParser;

    /**
     * Asks the loader for the exit app list at AppConfig.exitLinkPath and passes forced through
     * unchanged; the result comes back through deliverAppList.
     */
    private void loadExitApps(boolean forced) {
        this.appDataLoader.loadAppList(this, AppConfig.exitLinkPath, forced);
    }

    /**
     * Each call installs a new adapter, so the grid shows only this list and does not merge it
     * with an earlier one.
     */
    private void showFirstGrid(ArrayList<AppItem> items) {
        this.interGrid.setAdapter(new AppAdapter(this, items));
    }

    private void showSecondGrid(ArrayList<AppItem> items) {
        this.interGrid2.setAdapter(new AppAdapter(this, items));
    }

    /**
     * The activity is passed as the click listener, so a row tap reaches onItemClick with that
     * row's position.
     */
    private void showCategories(ArrayList<CategoryItem> items) {
        this.categoryList.setAdapter(new ServerCategoryAdapter(this, items, this));
    }

    /**
     * Builds the rating dialog once, from onCreate. Tapping star n gives stars 1..n their t images
     * and the stars above n their th images. After 500 ms it hides the prompt texts, shows face n
     * with its label and starts the done animation. The done image and the label lead to the
     * store, and the final done image closes the activity with RESULT_OK.
     */
    private void setupRateDialog() {
        this.rateDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.rateDialog.setContentView(R.layout.layout_rate);
        // -1 is MATCH_PARENT for width and height, so the dialog window fills the screen.
        this.rateDialog.getWindow().setLayout(-1, -1);
        this.rateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returns true, consuming the event, for every key event except the release of key
                // code 4 (back) with action 1 (ACTION_UP); only that release is passed on to the
                // dialog's own handling.
                return i != 4 || keyEvent.getAction() != 1;
            }
        });
        this.rateLayout = (LinearLayout) findViewById(R.id.ll_mainrate);
        this.cardView = (CardView) this.rateDialog.findViewById(R.id.cardView);

        // The rating card starts bouncing here, during onCreate, before the dialog is ever shown.
        Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator interpolator = new BounceInterpolator(0.2D, 20.0D);
        bounce.setInterpolator(interpolator);
        this.cardView.startAnimation(bounce);

        // bounce_1 is one Animation instance shared by all five star images and by mainImg, so
        // each handler restarts that same object on a different view.
        Animation bounce_1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator interpolator_1 = new BounceInterpolator(0.2D, 20.0D);
        bounce_1.setInterpolator(interpolator_1);

        // Played by onResume on cardViewDone when the user comes back from the store.
        this.cardDoneAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator interpolator_D = new BounceInterpolator(0.2D, 20.0D);
        this.cardDoneAnim.setInterpolator(interpolator_D);

        // Loads the font from the app's assets; Typeface.createFromAsset throws if the file is not
        // there.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Sansation-Bold.ttf");

        this.txt1 = (TextView) this.rateDialog.findViewById(R.id.txt1);
        this.txt2 = (TextView) this.rateDialog.findViewById(R.id.txt2);
        this.txt3 = (TextView) this.rateDialog.findViewById(R.id.txt3);

        this.txt1.setTypeface(tf);
        this.txt2.setTypeface(tf);
        this.txt3.setTypeface(tf);

        this.mainImg = (ImageView) this.rateDialog.findViewById(R.id.main_img);

        this.doneImg = (ImageView) this.rateDialog.findViewById(R.id.iv_done);

        this.cardViewDone = (CardView) this.rateDialog.findViewById(R.id.cardView1);

        this.lbl1 = (TextView) this.rateDialog.findViewById(R.id.txt_1);
        this.lbl2 = (TextView) this.rateDialog.findViewById(R.id.txt_2);
        this.lbl3 = (TextView) this.rateDialog.findViewById(R.id.txt_3);

        this.lbl1.setTypeface(tf);
        this.lbl2.setTypeface(tf);
        this.lbl3.setTypeface(tf);

        this.finalDoneImg = (ImageView) this.rateDialog.findViewById(R.id.iv_finaldone);

        // The cast requires the iv_done drawable in layout_rate to be an AnimationDrawable. The
        // callback and setVisible(true, true) let it redraw frames on doneImg, while start() waits
        // until a star is tapped.
        this.doneAnim = (AnimationDrawable) this.doneImg.getDrawable();
        this.doneAnim.setCallback(this.doneImg);
        this.doneAnim.setVisible(true, true);

        // Sets the flag before opening the store, so the onResume that follows the return shows
        // the thank-you card.
        this.doneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnedFromRate = true;
                openAppPage();
            }
        });

        this.img1 = (ImageView) this.rateDialog.findViewById(R.id.img1);
        this.img2 = (ImageView) this.rateDialog.findViewById(R.id.img2);
        this.img3 = (ImageView) this.rateDialog.findViewById(R.id.img3);
        this.img4 = (ImageView) this.rateDialog.findViewById(R.id.img4);
        this.img5 = (ImageView) this.rateDialog.findViewById(R.id.img5);

        // Star 1 gets its t image and stars 2 to 5 get th images, which undoes any earlier, higher
        // choice.
        this.img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img1.startAnimation(bounce_1);
                img1.setImageResource(R.drawable.t1);

                img2.setImageResource(R.drawable.th2);
                img3.setImageResource(R.drawable.th3);
                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                // The 500 ms delay lets the star's bounce play before the prompt is swapped for
                // the result. new Handler() binds to the looper of the thread running onClick,
                // here the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img1.clearAnimation();

                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);

                        mainImg.setVisibility(View.VISIBLE);
                        mainImg.startAnimation(bounce_1);
                        mainImg.setImageResource(R.drawable.t1);

                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Hated it!");

                        doneImg.setVisibility(View.VISIBLE);
                        doneAnim.start();
                    }
                }, 500);
            }
        });
        // Same steps as star 1, with stars 1 and 2 filled and the t2 face and its own label shown.
        this.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.startAnimation(bounce_1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);

                img3.setImageResource(R.drawable.th3);
                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        img2.clearAnimation();

                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);

                        mainImg.setVisibility(View.VISIBLE);
                        mainImg.startAnimation(bounce_1);
                        mainImg.setImageResource(R.drawable.t2);

                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Disliked it!");

                        doneImg.setVisibility(View.VISIBLE);
                        doneAnim.start();
                    }
                }, 500);
            }
        });
        // Star 3 fills stars 1 to 3 and leaves th images on stars 4 and 5.
        this.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img3.startAnimation(bounce_1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);

                img4.setImageResource(R.drawable.th4);
                img5.setImageResource(R.drawable.th5);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        img3.clearAnimation();

                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);

                        mainImg.setVisibility(View.VISIBLE);
                        mainImg.startAnimation(bounce_1);
                        mainImg.setImageResource(R.drawable.t3);

                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("It's ok!");

                        doneImg.setVisibility(View.VISIBLE);
                        doneAnim.start();
                    }
                }, 500);
            }
        });
        // Star 4 fills stars 1 to 4; only star 5 keeps its th image.
        this.img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img4.startAnimation(bounce_1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);
                img4.setImageResource(R.drawable.t4);

                img5.setImageResource(R.drawable.th5);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img4.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);

                        mainImg.setVisibility(View.VISIBLE);
                        mainImg.startAnimation(bounce_1);
                        mainImg.setImageResource(R.drawable.t4);

                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Liked it!");

                        doneImg.setVisibility(View.VISIBLE);
                        doneAnim.start();
                    }
                }, 500);
            }
        });
        // Top rating: all five stars get t images and mainImg shows t5.
        this.img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img5.startAnimation(bounce_1);
                img1.setImageResource(R.drawable.t1);
                img2.setImageResource(R.drawable.t2);
                img3.setImageResource(R.drawable.t3);
                img4.setImageResource(R.drawable.t4);
                img5.setImageResource(R.drawable.t5);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img5.clearAnimation();
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);

                        mainImg.setVisibility(View.VISIBLE);
                        mainImg.startAnimation(bounce_1);
                        mainImg.setImageResource(R.drawable.t5);

                        txt3.setVisibility(View.VISIBLE);
                        txt3.setText("Loved it!");

                        doneImg.setVisibility(View.VISIBLE);
                        doneAnim.start();
                    }
                }, 500);
            }
        });

        // The label shown after a rating also opens the store page, using the same steps as
        // openAppPage, and sets returnedFromRate first.
        this.txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri marketUri;
                FinalExitActivity activity = FinalExitActivity.this;
                activity.returnedFromRate = true;
                // The URL carries this app's own package name after "id=", for example
                // ...details?id=com.example.app for package com.example.app.
                marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                // NEW_TASK together with CLEAR_TASK starts the viewing activity in a fresh task
                // rather than on top of this one.
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        // The final done image animates from setup onward, unlike doneImg, which waits for a
        // rating.
        AnimationDrawable animationDrawable = (AnimationDrawable) this.finalDoneImg.getDrawable();
        animationDrawable.setCallback(this.finalDoneImg);
        animationDrawable.setVisible(true, true);
        animationDrawable.start();

        // Stops every view animation started in this dialog before finishing. RESULT_OK reaches
        // the caller only if this activity was started for a result.
        this.finalDoneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cardView.clearAnimation();
                cardViewDone.clearAnimation();

                img1.clearAnimation();
                img2.clearAnimation();
                img3.clearAnimation();
                img4.clearAnimation();
                img5.clearAnimation();
                mainImg.clearAnimation();

                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * Opens this app's listing on the web store URL in a new, cleared task; a missing handler only
     * produces a toast.
     */
    private void openAppPage() {
        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the interstitial first when one is loaded, then the dialog; when no ad is ready, only
     * the dialog appears.
     */
    private void showRateDialog() {
        showInterstitial();
        this.rateDialog.show();
    }


    /**
     * Offline counterpart of loadExitApps: it reads the list cached under "exit_json" and parses
     * its "data" array. A non-empty "ac_link" or "privacy_link" overwrites the shared AppConfig
     * value, and an empty one keeps the earlier value. A missing "data" key throws JSONException,
     * which is only printed.
     */
    private void loadExitData() {
        String json = AppConfig.getStringPref(this, "exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (!(root.optString("ac_link") == null || TextUtils.isEmpty(root.optString("ac_link")))) {
                    AppConfig.acLink = root.optString("ac_link");
                }
                if (!(root.optString("privacy_link") == null || TextUtils.isEmpty(root.optString("privacy_link")))) {
                    AppConfig.privacyLink = root.optString("privacy_link");
                }
                JSONArray array = root.getJSONArray("data");
                // An empty "data" array changes nothing: no grid update and no panel toggle.
                if (array.length() != 0) {
                    ArrayList<AppItem> appItems = new ArrayList();
                    appItems = this.appDataLoader.parseAppList(array);
                    // A null or empty parse result hides the ad section and toggles the exit panel
                    // the way onBackPressed does. For example, a hidden panel slides up into view
                    // and the method returns.
                    if (appItems == null) {
                        this.adsPart.setVisibility(View.GONE);
                        if (this.exitPanel.getVisibility() == View.GONE) {
                            this.exitPanel.setVisibility(View.VISIBLE);
                            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
                            return;
                        }
                        this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
                        this.exitPanel.setVisibility(View.GONE);
                    } else if (appItems.size() > 0) {
                      // Unlike deliverAppList, the parsed list goes straight to the first grid and
                      // is not stored in AppConfig.pubAdsApps.
                      showFirstGrid(appItems);
                    } else {
                        this.adsPart.setVisibility(View.GONE);
                        if (this.exitPanel.getVisibility() == View.GONE) {
                            this.exitPanel.setVisibility(View.VISIBLE);
                            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
                            return;
                        }
                        this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
                        this.exitPanel.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fills the second grid from the "splash_json" cache and updates the shared links the same way
     * loadExitData does. The parse result goes straight to showSecondGrid, without the null and
     * empty checks that loadExitData makes.
     */
    private void loadSplashData() {
        String json = AppConfig.getStringPref(this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (!(root.optString("ac_link") == null || TextUtils.isEmpty(root.optString("ac_link")))) {
                    AppConfig.acLink = root.optString("ac_link");
                }
                if (!(root.optString("privacy_link") == null || TextUtils.isEmpty(root.optString("privacy_link")))) {
                    AppConfig.privacyLink = root.optString("privacy_link");
                }
                JSONArray array = root.getJSONArray("data");
                if (array.length() != 0) {
                    showSecondGrid(this.appDataLoader.parseAppList(array));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts four loads, one per AppConfig path, and each one reports through its matching
     * deliver* callback; the lists are not updated when this returns.
     */
    private void loadAllData() {
        this.appDataLoader.loadServerCategories(this, AppConfig.serverCategoryPath);
        this.appDataLoader.loadFeatureCategories(this, AppConfig.featureCategoryPath);
        this.appDataLoader.loadTopCategories(this, AppConfig.topCategoryPath);
        this.appDataLoader.loadNewLaunches(this, AppConfig.newLaunchesPath);
    }

    /**
     * Stores the parsed list in AppConfig.serverCategories and shows that same list object, so row
     * positions in the view match the indices onItemClick reads.
     */
    private void loadServerCategoryData() {
        String json = AppConfig.getStringPref(this, "server_category_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<CategoryItem> cats = new ArrayList();
                    ArrayList<CategoryItem> cats1 = this.appDataLoader.parseServerCategories(array);
                    AppConfig.serverCategories = cats1;
                    showCategories(cats1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached "feature_category_json" fills AppConfig.topApps. The pager is not reset here;
     * refreshAll resets it once after all cached lists are read.
     */
    private void loadFeatureCategoryData() {
        String json = AppConfig.getStringPref(this, "feature_category_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<Category> categories = new ArrayList();
                    AppConfig.topApps = this.appDataLoader.parseFeatureApps(array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cached "top_category_json" fills AppConfig.bannerApps, which the pager pages read when they
     * are remade.
     */
    private void loadTopCategoryData() {
        String json = AppConfig.getStringPref(this, "top_category_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<Category> categories = new ArrayList();
                    AppConfig.bannerApps = this.appDataLoader.parseTopApps(array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * New launches are stored in AppConfig.newLaunchAppList only; nothing in this class displays
     * them.
     */
    private void loadNewLaunchData() {
        String json = AppConfig.getStringPref(this, "top_new_launches_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONObject(json).getJSONArray("data");
                if (array.length() != 0) {
                    ArrayList<NewLaunchApp> apps = new ArrayList();
                    AppConfig.newLaunchAppList = this.appDataLoader.parseNewLaunchApps(array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the ad object with the unit id from the admob_inter string resource; no ad is fetched
     * until requestInterstitial runs.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        // onAdClosed() requests the next ad, so after each cycle another one is fetched.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdClosed() {
                FinalExitActivity.this.requestInterstitial();
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }

    /**
     * Uses the interstitialAd field, so that field must already be assigned; onCreate assigns it
     * before the first call.
     */
    private void requestInterstitial() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows only when the ad object exists and isLoaded() passes; otherwise this call does
     * nothing.
     */
    private void showInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Offline path for the ad list. When "ads_json" has "status" true and a non-empty "data"
     * array, the parsed list replaces AdLoader.ads, and a null result becomes an empty list. A
     * false status or an empty array keeps the previous AdLoader.ads. A missing "status" key
     * throws JSONException, which is only printed.
     */
    private void loadAdsData() {
        String json = AppConfig.getStringPref(this, "ads_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.getBoolean("status")) {
                    JSONArray array = root.getJSONArray("data");
                    if (array.length() != 0) {
                        ArrayList<AdItem> items = new ArrayList();
                        items = this.adListParser.parse(array);
                        if (items == null) {
                            AdLoader.ads = new ArrayList();
                        } else {
                            AdLoader.ads = items;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call makes a new AdLoader. On success it inflates publisher_native, hands the image and
     * call-to-action views to the loader, and puts the inflated view in fl_adplaceholder. Failures
     * are only logged.
     */
    private void loadNativeAd() {
        final AdLoader adLoader = new AdLoader(this);
        adLoader.setCallback(new AdLoader.AdLoadCallback() {
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("adload finish", " ");
                FrameLayout placeholder = (FrameLayout) FinalExitActivity.this.findViewById(R.id.fl_adplaceholder);
                LinearLayout adView = (LinearLayout) FinalExitActivity.this.getLayoutInflater().inflate(R.layout.publisher_native, null);
                adLoader.setImageView((ImageView) adView.findViewById(R.id.contentad_image));
                adLoader.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                // Clearing the placeholder first means that repeated loads leave only the newest
                // ad view.
                placeholder.removeAllViews();
                placeholder.addView(adView);
            }

            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                Log.e("adload error", " " + msg);
            }
        });
        adLoader.load();
    }


    /**
     * pos indexes AppConfig.serverCategories, because every showCategories call in this class
     * receives that list. Only the category name is passed to ActivityCatwiseMore, under the
     * "category" extra, and longClick is ignored.
     */
    public void onItemClick(View view, int pos, boolean longClick) {
        String catName = AppConfig.serverCategories.get(pos).getName();
        Intent intent = new Intent(this, ActivityCatwiseMore.class);
        intent.putExtra("category", catName);
        startActivity(intent);
    }

    /**
     * A null result becomes an empty list, so later size() checks and onItemClick get a list from
     * here, never null.
     */
    public void deliverServerCategories(ArrayList<CategoryItem> categories) {
        if (categories == null) {
            AppConfig.serverCategories = new ArrayList();
        } else {
            AppConfig.serverCategories = categories;
        }
        showCategories(AppConfig.serverCategories);
    }

    /**
     * Handles the exit app list. A null or empty list hides the ad section and toggles the exit
     * panel. A non-empty list with network true becomes AppConfig.pubAdsApps and shows the ad
     * section. In every non-empty case, the first grid then shows AppConfig.pubAdsApps and the
     * second shows AppConfig.splashApps. With network false, the first grid keeps whatever
     * pubAdsApps already held.
     */
    public void deliverAppList(ArrayList<AppItem> apps, boolean network) {
        if (apps == null) {
            this.adsPart.setVisibility(View.GONE);
            if (this.exitPanel.getVisibility() == View.GONE) {
                this.exitPanel.setVisibility(View.VISIBLE);
                this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
                return;
            }
            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
            this.exitPanel.setVisibility(View.GONE);
        } else if (apps.size() > 0) {
            if (network) {
                if (apps != null && apps.size() > 0) {
                    this.adsPart.setVisibility(View.VISIBLE);
                    AppConfig.pubAdsApps = apps;
                } else {
                    AppConfig.pubAdsApps = new ArrayList();
                    this.adsPart.setVisibility(View.GONE);
                    if (this.exitPanel.getVisibility() == View.GONE) {
                        this.exitPanel.setVisibility(View.VISIBLE);
                        this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
                    } else {
                        this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
                        this.exitPanel.setVisibility(View.GONE);
                    }
                }
            }
            // Reads the shared fields, not the argument, so both grids match AppConfig after this
            // call.
            showFirstGrid(AppConfig.pubAdsApps);
            showSecondGrid(AppConfig.splashApps);
        } else {
            this.adsPart.setVisibility(View.GONE);
            if (this.exitPanel.getVisibility() == View.GONE) {
                this.exitPanel.setVisibility(View.VISIBLE);
                this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
                return;
            }
            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
            this.exitPanel.setVisibility(View.GONE);
        }
    }

    /**
     * A null result becomes an empty AppConfig.topApps before the pager is remade.
     */
    public void deliverFeatureApps(ArrayList<Category> categories) {
        if (categories == null) {
            AppConfig.topApps = new ArrayList();
        } else {
            AppConfig.topApps = categories;
        }
        // The Featured and Top pages read their lists when their views are made: remake them.
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Same steps as deliverFeatureApps, but for AppConfig.bannerApps, so the pager is reset once
     * for each of the two lists.
     */
    public void deliverTopApps(ArrayList<Category> categories) {
        if (categories == null) {
            AppConfig.bannerApps = new ArrayList();
        } else {
            AppConfig.bannerApps = categories;
        }
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Only stores the list, with null replaced by an empty one; no view is refreshed.
     */
    public void deliverNewLaunches(ArrayList<NewLaunchApp> apps) {
        if (apps == null) {
            AppConfig.newLaunchAppList = new ArrayList();
        } else {
            AppConfig.newLaunchAppList = apps;
        }
    }

    /**
     * Reloads everything. Online, it first shows any non-empty lists already in AppConfig, then
     * starts fresh loads whose results arrive through the deliver* callbacks. Offline, it rebuilds
     * every list from the cached JSON, resets the pager once and loads the ad list. The native ad
     * load runs at the start on both paths, and again at the end of the offline path.
     */
    public void refreshAll() {
        loadNativeAd();
        if (AppConfig.isNetworkAvailable(this)) {
            // The size() > 0 checks keep an empty cached list from replacing a grid's contents
            // before the fresh load returns.
            if (AppConfig.pubAdsApps.size() > 0) {
                showFirstGrid(AppConfig.pubAdsApps);
            }
            if (AppConfig.splashApps.size() > 0) {
                showSecondGrid(AppConfig.splashApps);
            }
            if (AppConfig.serverCategories.size() > 0) {
                showCategories(AppConfig.serverCategories);
            }
            // forced is true on this path; the fetched list comes back through deliverAppList.
            loadExitApps(true);
            loadAllData();
            return;
        }
        loadExitData();
        loadSplashData();
        loadServerCategoryData();
        loadFeatureCategoryData();
        loadTopCategoryData();
        loadNewLaunchData();
        // The offline loaders do not reset the pager themselves, so this single reset redraws the
        // pages after both the feature and the top lists are read.
        this.viewPager.setAdapter(this.pagerAdapter);
        loadAdsData();
        loadNativeAd();
    }


    /**
     * Back never finishes the activity: it slides the exit panel up when hidden and down when
     * shown, and super.onBackPressed is not called. In this class, finish() is reached through
     * btnHome and the final done image.
     */
    public void onBackPressed() {
        if (this.exitPanel.getVisibility() == View.GONE) {
            this.exitPanel.setVisibility(View.VISIBLE);
            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide));
        } else {
            this.exitPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_slide_down));
            this.exitPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the screen in a fixed order. Window flags come before setContentView, then the
     * interstitial and its first request, the loaders, the three lists, the tab bar, the pager,
     * setupRateDialog and finally the exit buttons. No app or category list load starts here.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView,
        // or the framework throws.
        requestWindowFeature(1);

        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. It is passed as both the flags and
        // the mask, so only that bit changes and the status bar is hidden.
        getWindow().setFlags(1024, 1024);

        setContentView(R.layout.activity_final_exit);

        // The first ad request starts here, so an interstitial may already be loaded by the time
        // btnYes opens the rating dialog.
        this.interstitialAd = createInterstitial();
        requestInterstitial();

        this.appDataLoader = new AppDataLoader();
        this.adListParser = new AdListParser();

        this.adsPart = (LinearLayout) findViewById(R.id.adspart);

        // Opens AppConfig.acLink, which the cached-JSON loaders may have replaced with the
        // "ac_link" value.
        findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri moreAppsUri = Uri.parse(AppConfig.acLink);
                Intent moreAppsIntent = new Intent("android.intent.action.VIEW", moreAppsUri);
                try {
                    startActivity(moreAppsIntent);
                } catch (ActivityNotFoundException activityNotFound) {
                    Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The three ad sections the tab bar switches between; they are final so the tab listener
        // can use them.
        final LinearLayout rl_ad1 = (LinearLayout) findViewById(R.id.rl_ad1);
        final LinearLayout rl_ad3 = (LinearLayout) findViewById(R.id.rl_ad3);
        final LinearLayout rl_ad4 = (LinearLayout) findViewById(R.id.rl_ad4);

        this.interGrid = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
        this.interGrid.setHasFixedSize(true);
        this.interGrid.setLayoutFrozen(true);
        // Four columns; orientation 1 is VERTICAL, so rows stack downward.
        GridLayoutManager firstGridLm = new GridLayoutManager(this, 4);
        firstGridLm.setOrientation(1);
        this.interGrid.setLayoutManager(firstGridLm);

        this.interGrid2 = (RecyclerView) findViewById(R.id.ad_inter_recycle_view1);
        this.interGrid2.setHasFixedSize(true);
        this.interGrid2.setLayoutFrozen(true);
        GridLayoutManager secondGridLm = new GridLayoutManager(this, 4);
        secondGridLm.setOrientation(1);
        this.interGrid2.setLayoutManager(secondGridLm);

        this.categoryList = (RecyclerView) findViewById(R.id.category_recycle_view);
        this.categoryList.setHasFixedSize(true);
        this.categoryList.setLayoutFrozen(true);
        LinearLayoutManager categoryLm = new LinearLayoutManager(this);
        categoryLm.setOrientation(1);
        this.categoryList.setLayoutManager(categoryLm);

        // The array must hold at least five color strings, since colors[0] to colors[4] are read
        // below; Color.parseColor throws on a malformed entry.
        String[] colors = getResources().getStringArray(R.array.default_preview);

        tabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);

        // Five models in this order, and onEndTabSelected maps indices 0 to 4 onto them.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList();
        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_top), Color.parseColor(colors[0]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_top_h))
                .badgeTitle("100+")
                .title("Top Apps").build());

        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_creative), Color.parseColor(colors[1]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_creative_h))
                .badgeTitle("Creative")
                .title("Category").build());

        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_new), Color.parseColor(colors[2]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_new_h))
                .badgeTitle("New Apps")
                .title("New Release").build());

        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_more), Color.parseColor(colors[3]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_more_h))
                .badgeTitle("More Now")
                .title("More").build());

        models.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_rateapp), Color.parseColor(colors[4]))
                .selectedIcon(getResources().getDrawable(R.drawable.ic_rateapp_h))
                .badgeTitle("Rate us")
                .title("Rate").build());

        tabBar.setModels(models);
        // Selects the first model with animation, which matches rl_ad1 being the section that tab
        // index 0 shows.
        tabBar.setModelIndex(0, true);

        tabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
            }

            // Indices 0 to 2 choose one ad section and hide the other two: 0 shows rl_ad1, 1 shows
            // rl_ad4 and 2 shows rl_ad3. Index 3 opens AppConfig.acLink. Any other index, which
            // with five models is 4, opens this app in the store. Every branch hides the selected
            // model's badge.
            @SuppressLint({"WrongConstant"})
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {

                if (index == 0) {
                    rl_ad1.setVisibility(View.VISIBLE);
                    rl_ad3.setVisibility(View.GONE);
                    rl_ad4.setVisibility(View.GONE);

                }else if (index == 1) {
                    rl_ad4.setVisibility(View.VISIBLE);
                    rl_ad3.setVisibility(View.GONE);
                    rl_ad1.setVisibility(View.GONE);

                }else if (index == 2) {
                    rl_ad3.setVisibility(View.VISIBLE);
                    rl_ad4.setVisibility(View.GONE);
                    rl_ad1.setVisibility(View.GONE);

                }else if (index == 3) {
                    model.hideBadge();
                    try {
                        Uri baseUri = Uri.parse(AppConfig.acLink);
                        Intent baseIntent = new Intent("android.intent.action.VIEW", baseUri);
                        FinalExitActivity.this.startActivity(baseIntent);
                    } catch (ActivityNotFoundException activityNotFound) {
                        Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                    return;

                }else{
                    model.hideBadge();
                    // Tries the market: scheme first; if no app handles it, the catch opens the
                    // web store page for the same package.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + FinalExitActivity.this.getPackageName()));

                    // NO_HISTORY keeps the store activity off the back stack once it is left, and
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + FinalExitActivity.this.getPackageName())));
                    }
                    return;
                }

                // Reached only by indices 0 to 2, because the other two branches hide the badge
                // themselves and return.
                model.hideBadge();
            }
        });

        tabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Hides the badge of the model whose index equals the selected page position.
                tabBar.getModels().get(position).hideBadge();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Staggers one showBadge() call per tab model, 100 ms apart, starting 500 ms after
                // onCreate posts this. With the five models that gives showBadge() at about 500,
                // 600, 700, 800 and 900 ms. model is effectively final, so each inner Runnable
                // keeps its own model.
                for (int i = 0; i < tabBar.getModels().size(); i++) {
                    NavigationTabBar.Model model = tabBar.getModels().get(i);
                    tabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            model.showBadge();
                        }
                    }, ((long) i) * 100);
                }
            }
        }, 500);


        // Both loops walk the two tabTitles in the same order, so fragment i and tab entity i
        // belong to the same title.
        for (String title : this.tabTitles) {
            this.fragments.add(PagerFragmentFactory.newInstance("Switch ViewPager " + title));
        }
        for (String title : this.tabTitles) {
            this.tabEntities.add(new TabEntity(title));
        }

        this.decorView = getWindow().getDecorView();
        // The deliver* methods and refreshAll set this same adapter on the pager again to make the
        // pages rebuild from the updated AppConfig lists.
        this.pagerAdapter = new SplashPagerAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);

        this.viewPager = (ViewPager) ViewUtils.findView(this.decorView, R.id.container);
        this.viewPager.setAdapter(this.pagerAdapter);

        // Must run before onResume, which reads cardView, cardViewDone and cardDoneAnim as created
        // here.
        setupRateDialog();

        this.btnNo = (TextView) findViewById(R.id.btnNo);
        this.btnYes = (TextView) findViewById(R.id.btnYes);
        this.btnHome = (TextView) findViewById(R.id.btnHome);
        this.btnRate = (TextView) findViewById(R.id.btnRate);
        this.exitPanel = (RelativeLayout) findViewById(R.id.exit_dialog);

        this.exitPanel.setSelected(true);

        // Opens this app's store page directly, without the rating dialog and without setting
        // returnedFromRate.
        this.btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FinalExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Dialog.dismiss() does nothing when the dialog is not showing, so this button always
        // leads to finish().
        this.btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateDialog.dismiss();
                finish();
            }
        });

        // Opens the rating dialog, preceded by an interstitial when one is loaded.
        this.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog();
            }
        });

        // Only hides the panel; unlike onBackPressed, it never shows a hidden one.
        this.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitPanel.getVisibility() == View.VISIBLE) {
                    exitPanel.setAnimation(AnimationUtils.loadAnimation(FinalExitActivity.this, R.anim.anim_bottom_slide_down));
                    exitPanel.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Pairs with onResume: each resume registers a new receiver and each pause unregisters it, so
     * at most one is registered while the activity is in front.
     */
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.networkReceiver);
    }

    protected void onResume() {
        super.onResume();
        // Listens for the connectivity-change broadcast only while resumed; the receiver is given
        // this activity.
        this.networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // After a return from the store through the rating dialog, swaps in the done card, plays
        // its bounce once and resets the flag, so the next resume shows the rating card again.
        if (this.returnedFromRate) {
            this.cardView.setVisibility(View.GONE);
            this.cardViewDone.setVisibility(View.VISIBLE);
            this.cardViewDone.startAnimation(this.cardDoneAnim);
            this.returnedFromRate = false;
            return;
        }
        // Every other resume shows the rating card and hides the done card.
        this.cardView.setVisibility(View.VISIBLE);
        this.cardViewDone.setVisibility(View.GONE);
    }
}
