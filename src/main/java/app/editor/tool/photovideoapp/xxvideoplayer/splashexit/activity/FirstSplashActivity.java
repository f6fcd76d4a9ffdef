package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

/**
 * Entry screen that hands over to SplashActivity. Three paths can do so: the 15 s timer, the
 * onAdFailedToLoad retry and the onAdLoaded() override. canNavigate lets only the first of them
 * launch, and none once the screen is destroyed.
 */
public class FirstSplashActivity extends AppCompatActivity {

    com.google.android.gms.ads.InterstitialAd interstitialAd;
    boolean canNavigate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startSplash();
    }

    private void startSplash(){
        setContentView(R.layout.activity_first_splash);
        Handler handler = new Handler();
        // Fallback after 15000 ms (15 s) in case no listener callback has moved on.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(canNavigate)
                    launchSplashAndFinish();
            }
        }, 15000);
        loadInterstitialAd();
    }

    private void loadInterstitialAd(){
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Navigation is enabled once the load request is issued. Every launch path clears this
        // flag before or right after starting SplashActivity.
        canNavigate = true;
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Only finishes this screen. By this point the onAdLoaded() override has already
                // started SplashActivity.
                FirstSplashActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Handler retryHandler = new Handler();
                // Waits a further 3000 ms before moving on. If the 15 s timer has already
                // launched, canNavigate is false and nothing happens.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(canNavigate)
                            launchSplashAndFinish();
                    }
                }, 3000);
            }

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
                if(interstitialAd.isLoaded()){
                    if(canNavigate) {
                        // Launches without finishing, so this screen stays underneath until the
                        // onAdClosed() override calls finish().
                        launchSplashActivity();
                        canNavigate = false;
                        interstitialAd.show();
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A screen closed or recreated before the ad answered hands over nothing: the timers and
        // the ad listener still to come find canNavigate false.
        canNavigate = false;
        super.onDestroy();
    }

    private void launchSplashActivity() {
        canNavigate = false;
        Intent i = new Intent(FirstSplashActivity.this, SplashActivity.class);
        startActivity(i);
    }

    private void launchSplashAndFinish(){
        canNavigate = false;
        Intent i = new Intent(FirstSplashActivity.this, SplashActivity.class);
        startActivity(i);
        finish();
    }
}
