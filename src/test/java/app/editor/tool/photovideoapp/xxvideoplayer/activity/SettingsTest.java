/*
 * Robolectric tests of the settings screen against two seeded videos, one in "Movies" and one in
 * "Camera". The first picks the third layout choice and checks that it is saved as "2" and that
 * the restart to FirstSplashActivity waits until the settings screen closes. After the app is set
 * up again, its lists must be three-column grids without the published-date view, and a later
 * visit with nothing changed starts nothing. The second toggles the four switches, checks
 * BaseActivity's flags and their effect on a folder screen, and checks that share and rate both
 * carry the store link.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FirstSplashActivity;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Setting tab: layout, the switches BaseActivity reads, share and rate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Share text and rate data must both match this link exactly.
     */
    private static final String STORE = "https://market.android.com/details?id=app.editor.tool.photovideoapp.xxvideoplayer";
    private Application app;

    /**
     * The two videos sit in separate folders, so the main list counts 2 and the "Movies" folder
     * screen counts 1.
     */
    @Before
    public void videosInTwoFolders() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStorage();
        Host.installMediaStore();
        Host.addVideo(app, new File(app.getExternalFilesDir(null), "Movies"), "Alpha.mp4", 30000, 1700200000, 4096);
        Host.addVideo(app, new File(app.getExternalFilesDir(null), "Camera"), "City.mp4", 20000, 1700100000, 3072);
    }

    /** Taps the preference at position in the settings screen's list. */
    private static void tap(Activity settings, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The PreferenceFragment fills android.R.id.content, and the tests rely on its list order:
        // 0 is layout, 1 to 4 are the switches, 5 is share and 6 is rate.
        ListView prefs = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).getListView();
        prefs.performItemClick(null, position, prefs.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void layoutChoiceIsKeptRestartsTheAppAndListsUseIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(4).performClick();
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingsActivity settings = controller.get();
        tap(settings, 0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Position 2 is the third entry, which is stored as the string "2".
        choices.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("layout", null));
        // Turning the screen makes it anew; the restart waits for it to close.
        controller.recreate();
        // Nothing is started after the recreate, so a configuration change alone does not trigger
        // the restart.
        assertNull(shadowOf(settings).getNextStartedActivity());
        controller.get().finish();
        controller.pause().stop().destroy();
        // Only after the settings screen finishes and is destroyed is FirstSplashActivity started.
        assertEquals(FirstSplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The restarted app reads the kept choice; its lists are three-column grids.
        BaseActivity.layoutMode = 0;
        ((MyApp) app).onCreate();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        assertTrue(list instanceof GridView);
        assertEquals(3, ((GridView) list).getNumColumns());
        // Both seeded videos, from both folders, appear in the list.
        assertTrue(idleUntil(() -> list.getCount() == 2));
        layout(list);
        // Rows in this layout have no titlePublishedAt view.
        assertNull(list.getChildAt(0).findViewById(R.id.titlePublishedAt));

        // A later visit with nothing changed restarts nothing.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().finish();
        controller.pause().stop().destroy();
        // A visit that changes nothing starts no restart when it closes.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void switchesTakeEffectAndShareAndRateOpenTheStore() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each of the four switches is tapped once; the asserts below give the flags that result.
        for (int position = 1; position <= 4; position++) {
            tap(settings, position);
        }
        assertTrue(BaseActivity.sleepModeOff);
        assertFalse(BaseActivity.switchToNextVideo);
        assertTrue(BaseActivity.portraitModeOff);
        assertFalse(BaseActivity.mainVideoViewer);
        MediaItem movies = new MediaItem();
        movies.setTrackId("Movies");
        movies.setTitle("Movies");
        // The cast picks the Parcelable overload of putExtra for the folder item.
        Activity folder = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(app, CategoryActivity.class).putExtra("EXTRA_TRACK", (android.os.Parcelable) movies)).setup().get();
        // The keep-screen-on flag and the portrait orientation show the switches applied on a
        // newly built screen.
        assertNotEquals(0, folder.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, folder.getRequestedOrientation());
        // The in-app player is off: a tap asks the system, which here has no viewer.
        AbsListView list = (AbsListView) folder.findViewById(R.id.grid);
        assertTrue(idleUntil(() -> list.getCount() == 1));
        layout(list);
        // With mainVideoViewer off, the tap hands the video to the system, which finds no viewer
        // here and shows a toast instead.
        list.getChildAt(0).findViewById(R.id.llVideo).performClick();
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(folder).getNextStartedActivity());

        // Position 5 is share: a chooser that wraps a send intent whose EXTRA_TEXT is the store
        // link.
        tap(settings, 5);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Position 6 is rate: ACTION_VIEW on the store link.
        tap(settings, 6);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(STORE), rate.getData());
    }
}
