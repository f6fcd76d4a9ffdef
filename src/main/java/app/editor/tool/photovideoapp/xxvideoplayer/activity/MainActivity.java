/*
 * Runs the app's main screen: a five-tab bar that swaps list fragments into the container, plus
 * several ad units that reload themselves in cycles. onCreate creates and requests the Facebook
 * and AdMob interstitials, starts two native-ad loads and SetupService, shows CategoriesFragment
 * and builds the tab bar. The AdMob interstitial is reached through an animated reward icon and
 * the Facebook one on back press. The logo-style native ad sits behind a shaking icon that opens a
 * rating dialog. Each close, dismissal or cancel starts a new load, so these cycles repeat for as
 * long as the activity lives.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.data.PrefKeys;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoriesFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoryFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.FavoriteFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.SearchFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.service.SetupService;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.TabEntity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.PagerFragmentFactory;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;

import com.facebook.ads.AdSettings;
import com.flyco.tablayout.CommonTabLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Read only in onCreate, where true adds FLAG_KEEP_SCREEN_ON to this window; a change made
     * after creation has no effect on an already created window.
     */
    public static volatile boolean keepScreenOn;
    private CommonTabLayout tabLayout;
    private View decorView;
    /**
     * Index of the last selected tab; written in onTabSelect and saved under the lastOpenPageKey
     * preference.
     */
    private int tabPosition;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd adMobInterstitial;
    private ImageView nativeAdImage;
    private TextView nativeAdLabel;
    private RelativeLayout nativeAdContainer;
    private ImageView rewardImage;
    private TextView headerText;
    /**
     * Fragment last handed to showFragment; it is left unchanged when the settings tab is chosen,
     * so the same instance is committed again.
     */
    Fragment currentFragment = null;
    private ArrayList<Fragment> fragments = new ArrayList();
    /**
     * Tab labels; index i here pairs with index i of both icon arrays and with the getCurrentTab()
     * == i branch in onTabSelect.
     */
    private String[] titles = new String[]{"All Video", "Folder", "Favorite", "Search", "Setting"};
    private int[] selectedIcons = new int[]{R.drawable.img_allvideo, R.drawable.img_folder, R.drawable.img_favorite, R.drawable.img_search, R.drawable.img_setting};
    /**
     * Holds the same drawables as selectedIcons, so each TabEntity gets one drawable for both
     * states.
     */
    private int[] unselectedIcons = new int[]{R.drawable.img_allvideo, R.drawable.img_folder, R.drawable.img_favorite, R.drawable.img_search, R.drawable.img_setting};
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList();

    /**
     * Creates the Facebook interstitial for the fb_inter placement and attaches its listener;
     * nothing is loaded here, so requestFacebookInterstitial has to follow.
     */
    private void loadFacebookInterstitial(Context context) {
        this.fbInterstitial = new com.facebook.ads.InterstitialAd(
                this, context.getResources().getString(R.string.fb_inter));
        // Only onInterstitialDismissed does anything: it calls requestFacebookInterstitial. The
        // other five callbacks are empty.
        this.fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }

            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            }

            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                MainActivity.this.requestFacebookInterstitial();
            }

            public void onAdLoaded(com.facebook.ads.Ad ad) {
            }

            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
    }

    /**
     * Creates the AdMob interstitial for admob_inter and ties its load events to rewardImage;
     * loading itself happens in requestAdMobInterstitial, which does nothing until this has run.
     */
    private void loadAdMobInterstitial(Context context) {
        this.adMobInterstitial = new InterstitialAd(context);
        this.adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            // onAdClosed starts a fresh AdMob request, so a new interstitial is being loaded every
            // time this callback fires.
            public void onAdClosed() {
                super.onAdClosed();
                MainActivity.this.requestAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            // onAdLoaded shows the reward image with the framesanim animation. A tap on it starts
            // a second chain that ends in the interstitial.
            public void onAdLoaded() {
                super.onAdLoaded();
                MainActivity.this.rewardImage.setVisibility(View.VISIBLE);
                // The AnimationDrawable cast on the next line relies on framesanim inflating to
                // one, which is why the background is set first.
                MainActivity.this.rewardImage.setBackgroundResource(R.drawable.framesanim);
                AnimationDrawable frameAnimation = (AnimationDrawable) MainActivity.this.rewardImage.getBackground();
                frameAnimation.start();
                MainActivity.this.rewardImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Swaps to the framesbang animation; the 480 ms delay below lets it run
                        // before the interstitial is shown.
                        MainActivity.this.rewardImage.setBackgroundResource(R.drawable.framesbang);
                        AnimationDrawable frameAnimation = (AnimationDrawable) MainActivity.this.rewardImage.getBackground();
                        frameAnimation.start();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Shows the interstitial only if isLoaded(); the icon is hidden
                                // either way.
                                MainActivity.this.showAdMobInterstitial();
                                MainActivity.this.rewardImage.setVisibility(View.INVISIBLE);
                                // Clearing the listener inside the delayed run means the image
                                // stays inert until the next onAdLoaded installs a new one.
                                MainActivity.this.rewardImage.setOnClickListener(null);

                            }
                        }, 480);
                    }
                });
            }
        });
    }

    /**
     * Loads the next Facebook ad; called at startup and after each dismissal, and a no-op until
     * loadFacebookInterstitial has created the object.
     */
    private void requestFacebookInterstitial() {
        if (this.fbInterstitial != null) {
            this.fbInterstitial.loadAd();
        }
    }

    /**
     * Loads a content ad from admob_native_advance1 and places it in fl_adplaceholder, inflating a
     * fresh small_admobnative view for it.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance1));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView =
                        (NativeContentAdView) getLayoutInflater()
                                .inflate(R.layout.small_admobnative, null);
                populateContentAdView(nativeContentAd, adView);
                // Clearing first keeps exactly one ad view in the placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

            // Same binding steps as the activity-level populateContentAdView, applied to the
            // inflated small layout.
            private void populateContentAdView(NativeContentAd nativeAd,
                                               NativeContentAdView adView) {

                adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
                adView.setImageView(adView.findViewById(R.id.contentad_image));
                adView.setBodyView(adView.findViewById(R.id.contentad_body));
                adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
                adView.setLogoView(adView.findViewById(R.id.contentad_logo));
                adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

                List<NativeAd.Image> images = nativeAd.getImages();

                if (images.size() > 0) {
                    ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                }

                NativeAd.Image logoImage = nativeAd.getLogo();
                if (logoImage == null) {
                    adView.getLogoView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                    adView.getLogoView().setVisibility(View.VISIBLE);
                }

                adView.setNativeAd(nativeAd);
            }
        });

        // Video assets in the ad start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // A failure is only logged with its error code; no retry is scheduled.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("h", "Failed to load native ad:: " + i);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Issues a fresh AdMob request, whose onAdLoaded callback then reveals rewardImage; does
     * nothing before loadAdMobInterstitial.
     */
    private void requestAdMobInterstitial() {
        if (this.adMobInterstitial != null) {
            this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * No-op before loadAdMobInterstitial has run, or while isLoaded() returns false.
     */
    private void showAdMobInterstitial() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
    }

    /**
     * Loads a content ad from admob_native_advance and shows its logo, or its first image when
     * there is no logo, as a shaking icon; a tap on the icon opens showNativeAdDialog with the
     * same ad.
     */
    private void loadAnimatedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_advance));
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(final NativeContentAd nativeContentAd) {
                // Retrieve an image to be shown in the animation
                NativeAd.Image image = nativeContentAd.getLogo();
                // With no logo, the three views are hidden first and shown again only if the ad
                // has at least one image; with neither, they stay invisible.
                if (image == null) {
                    nativeAdImage.setVisibility(View.INVISIBLE);
                    nativeAdLabel.setVisibility(View.INVISIBLE);
                    nativeAdContainer.setVisibility(View.INVISIBLE);
                    List<NativeAd.Image> images = nativeContentAd.getImages();

                    if (images.size() > 0) {
                        nativeAdImage.setImageDrawable(images.get(0).getDrawable());
                        nativeAdImage.setVisibility(View.VISIBLE);
                        nativeAdLabel.setVisibility(View.VISIBLE);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shaking);
                        nativeAdImage.startAnimation(shake);
                        nativeAdLabel.startAnimation(shake);
                    }
                } else {
                    nativeAdImage.setImageDrawable(image.getDrawable());
                    nativeAdImage.setVisibility(View.VISIBLE);
                    nativeAdLabel.setVisibility(View.VISIBLE);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shaking);
                    nativeAdImage.startAnimation(shake);
                    nativeAdLabel.startAnimation(shake);
                }

                // Installed on every load; the click clears the icon and removes its own listener,
                // so each loaded ad opens the dialog at most once.
                nativeAdImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        nativeAdImage.setImageResource(0);
                        nativeAdImage.setOnClickListener(null);
                        nativeAdImage.clearAnimation();
                        nativeAdLabel.setVisibility(View.GONE);
                        nativeAdContainer.setVisibility(View.GONE);
                        // Cancelling that dialog calls loadAnimatedNativeAd again, which sets the
                        // label and container back to VISIBLE for the new ad.
                        showNativeAdDialog(MainActivity.this,nativeContentAd);
                    }
                });
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("h", "Failed to load native ad:: " + i);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shows the ad in a translucent full-screen dialog with a close button and three store
     * buttons. Only cancellation, by back or btn_close, triggers a reload; the store buttons leave
     * the dialog open.
     */
    public void showNativeAdDialog(Context act,NativeContentAd nativeAd) {
        final Dialog dialog = new Dialog(act, android.R.style.Theme_Translucent);
        // requestWindowFeature has to run before setContentView, as the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_content_dailog);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                MainActivity.this.loadAnimatedNativeAd();
            }
        });
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_Rateus).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                // Tries the market: scheme first; if no activity handles it, the
                // ActivityNotFoundException leads to the web store page for the same package id.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                // NO_HISTORY keeps the store out of the back stack once it is left; NEW_DOCUMENT
                // with MULTIPLE_TASK opens it as a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });
        // Same store launch as btn_Rateus.
        dialog.findViewById(R.id.btn_Yes).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });
        // Same store launch as btn_Rateus.
        dialog.findViewById(R.id.ll_star).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"WrongConstant"})
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    MainActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    MainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
            }
        });

        // ncavAd lives in ad_content_dailog, so it can only be found after setContentView above.
        NativeContentAdView adView = (NativeContentAdView) dialog.findViewById(R.id.ncavAd);
        populateContentAdView(nativeAd, adView);
        dialog.show();
    }
    /**
     * Binds the asset views inside adView by id, fills the texts and images, and hands the ad to
     * setNativeAd last, after every asset view has been registered.
     */
    private void populateContentAdView(NativeContentAd nativeAd,
                                       NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        List<NativeAd.Image> images = nativeAd.getImages();

        // An ad with no images leaves the image view as it was inflated.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeAd.getLogo();
        // A missing logo uses INVISIBLE, so the logo keeps its space in the layout.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
    /**
     * Replaces whatever is in R.id.container with the fragment; null is ignored. commit()
     * schedules the transaction, so the swap happens on a later pass of the main thread.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Shows the Facebook interstitial only when isAdLoaded() is true; otherwise does nothing.
     */
    public void showFacebookInterstitialIfLoaded() {
        if (this.fbInterstitial != null && this.fbInterstitial.isAdLoaded()) {
            this.fbInterstitial.show();
        }
    }

    /**
     * The Facebook interstitial is shown, when isAdLoaded() is true, before the default back
     * handling runs and the activity finishes.
     */
    public void onBackPressed() {
        showFacebookInterstitialIfLoaded();
        super.onBackPressed();
        finish();
    }

    /**
     * Order matters: the layout is set before any findViewById, each interstitial is created
     * before it is requested, and rewardImage and the native-ad views are looked up before the
     * loads whose callbacks use them are started.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_topdrawer);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        loadFacebookInterstitial(this);
        requestFacebookInterstitial();

        loadNativeAd();

        nativeAdImage = (ImageView) findViewById(R.id.imgNative);
        this.nativeAdLabel = (TextView) findViewById(R.id.nativead);
        this.nativeAdContainer = (RelativeLayout) findViewById(R.id.rl_native_ad);
        rewardImage = (ImageView) findViewById(R.id.imgreward);

        //header text set
        headerText=(TextView) findViewById(R.id.txtHeader);
        headerText.setText(getString(R.string.app_name));
        //admob interstitial
        loadAdMobInterstitial(this);
        requestAdMobInterstitial();
        loadAnimatedNativeAd();
        // SetupService is started on every creation of this activity.
        startService(new Intent(MainActivity.this, SetupService.class));
        // Starts on tab 0, matching the initial CategoriesFragment.
        this.tabPosition = 0;
        currentFragment = new CategoriesFragment();
        showFragment(currentFragment);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so content is resized instead
        // of covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This is the framework action bar, not the support one; it is hidden only when the theme
        // provides one.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        for (String title : this.titles) {
            this.fragments.add(PagerFragmentFactory.newInstance("Switch ViewPager " + title));
        }

        // One TabEntity per title; with five titles the bar gets tabs 0 to 4.
        for (int i = 0; i < this.titles.length; ++i) {
            this.tabEntities.add(new TabEntity(this.titles[i], this.unselectedIcons[i], this.selectedIcons[i]));
        }

        this.decorView = this.getWindow().getDecorView();
        // tl_3 is looked up through the window's decor view.
        this.tabLayout = (CommonTabLayout) this.decorView.findViewById(R.id.tl_3);
        this.tabLayout.setTabData(this.tabEntities);
        this.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // The branch is chosen from getCurrentTab() rather than the position argument, and
                // each branch copies position into tabPosition. Example: selecting the third tab
                // gives index 2, creates a new FavoriteFragment, sets the header to Favorite and
                // saves 2.
                if (MainActivity.this.tabLayout.getCurrentTab() == 0) {
                    MainActivity.this.tabPosition = position;
                    MainActivity.this.currentFragment = new CategoriesFragment();
                    headerText.setText("All Video");
                } else if (MainActivity.this.tabLayout.getCurrentTab() == 1) {
                    MainActivity.this.tabPosition = position;
                    MainActivity.this.currentFragment = new CategoryFragment();
                    headerText.setText("Folder");
                } else if (MainActivity.this.tabLayout.getCurrentTab() == 2) {
                    MainActivity.this.tabPosition = position;
                    MainActivity.this.currentFragment = new FavoriteFragment();
                    headerText.setText("Favorite");
                } else if (MainActivity.this.tabLayout.getCurrentTab() == 3) {
                    MainActivity.this.tabPosition = position;
                    MainActivity.this.currentFragment = new SearchFragment();
                    headerText.setText("Search");
                } else if (MainActivity.this.tabLayout.getCurrentTab() == 4) {
                    MainActivity.this.tabPosition = position;
                    MainActivity.this.startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 1233);
                }

                // Saved on every selection, including index 4.
                AppUtils.saveDefaultPref(MainActivity.this, PrefKeys.lastOpenPageKey, MainActivity.this.tabPosition);
                Log.i("onClick ", "menu");
                MainActivity.this.showFragment(MainActivity.this.currentFragment);
            }
        });
    }
}
