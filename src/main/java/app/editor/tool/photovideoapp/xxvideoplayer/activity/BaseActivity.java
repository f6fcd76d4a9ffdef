/*
 * Gives fragment-hosting screens a shared base: static volatile flags hold app-wide display
 * settings, which SettingsActivity writes. onCreate reads two of them, locking the screen to
 * portrait and keeping it on, and then hides the action bar. The flags are read only when a screen
 * is created, so a change reaches screens created later, not ones already open.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class BaseActivity extends FragmentActivity {

    /**
     * Index into the layout entries array, as chosen in the layout preference of SettingsActivity.
     */
    public static volatile int layoutMode = 0;
    public static volatile boolean sleepModeOff = false;
    public static volatile boolean portraitModeOff = false;
    public static volatile boolean switchToNextVideo;
    public static volatile int extraFlag = 0;
    public static volatile boolean mainVideoViewer;

    /**
     * Puts the given fragment into R.id.container in place of whatever is there; a null fragment
     * leaves the container unchanged.
     */
    protected void replaceFragment(Fragment fragment) {
        if(fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When portraitModeOff is true, the screen is locked to portrait orientation.
        if(portraitModeOff) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if(sleepModeOff) {
            // The keep-screen-on flag belongs to this window only, so each screen built on this
            // base sets it again in its own onCreate.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // getActionBar returns null when the theme has no action bar, hence the check.
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }
}
