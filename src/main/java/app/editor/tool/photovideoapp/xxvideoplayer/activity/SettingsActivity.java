/*
 * Hosts a single preference fragment built from the settings XML, after styling the action bar
 * with a fixed background colour, black title text and an up arrow. The fragment's change
 * listeners copy values into the BaseActivity flags. The layout choice, and any sleep or portrait
 * change that differs from the current flag, set the static settingsChanged marker, which
 * onDestroy reads and clears. Two further entries share a link to the app's store page or open it.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;

/**
 * Settings screen. Each listener writes straight into BaseActivity's static fields. If a setting
 * that needs one was changed, the app restarts when this activity closes.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Static, so changes made before a rotation still count once the recreated screen finally
     * closes.
     */
    private static boolean settingsChanged = false;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Styling runs before super.onCreate. Any exception, for instance from a null title view,
        // ends the styling early and is ignored, so the screen still opens.
        ActionBar bar = getActionBar();
        if (bar != null) {
            try {
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setDisplayShowTitleEnabled(true);

                // The platform's action_bar_title id is not in the public R class, so it is looked
                // up by name at run time; getIdentifier returns 0 when it does not exist.
                int id = getResources().getIdentifier("action_bar_title", "id", "android");
                android.widget.TextView actionBarTitle = (android.widget.TextView) findViewById(id);
                bar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
                actionBarTitle.setTextColor(Color.BLACK);
            } catch(Exception ex) {
                // ignored
            }
        }
        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content puts the fragment where the activity's content would go;
        // after recreation, a fresh fragment replaces the restored one.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            final String[] entries = getResources().getStringArray(R.array.entries_layout);
            final ListPreference layoutPreference = (ListPreference) findPreference("layout");
            // The stored value is a numeric string used as an index, so "1" gives entries[1] as
            // the summary. A value that is not a number or is outside the array would throw here.
            layoutPreference.setSummary(entries[Integer.valueOf(layoutPreference.getValue())]);
            layoutPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Any layout pick marks a restart, even reselecting the current entry; the
                    // sleep and portrait boxes compare with their current value first.
                    final Integer layoutMode = Integer.valueOf(newValue.toString());
                    settingsChanged = true;
                    BaseActivity.layoutMode = layoutMode;
                    layoutPreference.setSummary(entries[layoutMode]);
                    // Returning true lets the preference store the new value.
                    return true;
                }
            });
            final CheckBoxPreference sleepModeOffBox = (CheckBoxPreference) findPreference("sleep_mode_off");
            sleepModeOffBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean sleepModeOff = (Boolean) newValue;
                    // Only a value different from the current flag marks a restart, and nothing
                    // here clears the mark. Starting from false, ticking the box gives true, which
                    // differs, so it is marked; unticking gives false, which differs from true, so
                    // it is marked again and the app still restarts.
                    if(BaseActivity.sleepModeOff != sleepModeOff) {
                        settingsChanged = true;
                    }
                    BaseActivity.sleepModeOff = sleepModeOff;
                    return true;
                }
            });

            final CheckBoxPreference switchToNextVideoBox = (CheckBoxPreference) findPreference("switch_to_next_video");
            switchToNextVideoBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Only stored, with no restart mark, so the new value applies wherever the
                    // flag is next read.
                    final boolean switchToNextVideo = (Boolean) newValue;
                    BaseActivity.switchToNextVideo = switchToNextVideo;
                    return true;
                }
            });

            final CheckBoxPreference portraitModeOffBox = (CheckBoxPreference) findPreference("portrait_mode_off");
            portraitModeOffBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final boolean portraitModeOff = (Boolean) newValue;
                    if(BaseActivity.portraitModeOff != portraitModeOff) {
                        settingsChanged = true;
                    }
                    BaseActivity.portraitModeOff = portraitModeOff;
                    return true;
                }
            });

            final CheckBoxPreference mainViewerPreference = (CheckBoxPreference) findPreference("main_video_viewer");
            mainViewerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Like switchToNextVideo, this flag is stored without marking a restart.
                    BaseActivity.mainVideoViewer = (Boolean) newValue;
                    return true;
                }
            });
            Spannable summary = new SpannableString(getString(R.string.settings_video_viewer_summary));
            // Colours the whole summary white, from index 0 to its full length.
            summary.setSpan(new ForegroundColorSpan(Color.WHITE), 0, summary.length(), 0);
            mainViewerPreference.setSummary(summary);

            final Preference shareApp = findPreference("share_app");
            shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
                    String text = "https://market.android.com/details?id=" + getActivity().getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.settings_share_app)));
                    // Returning false reports the click as unhandled, so any default action of the
                    // preference still runs after the chooser is started.
                    return false;
                }
            });
            final Preference rateApp = findPreference("rate_app");
            rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Builds the store URL from this app's package name and hands it to whatever
                    // app handles ACTION_VIEW for it.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=" + getActivity().getPackageName()));
                    startActivity(rateIntent);
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // BaseActivity applies portraitModeOff and sleepModeOff only in onCreate, so a restart is
        // what makes those changes show. A rotation's destroy waits for the screen to close.
        if(settingsChanged && isFinishing()) {
            AppUtils.restartApp(this);
            // Cleared after the restart; otherwise the static flag would stay true for the rest of
            // the process and trigger another restart the next time the screen closed.
            settingsChanged = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes,
            // which also leads to the restart check in onDestroy.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
