/*
 * End-to-end Robolectric tests of the launch path. The first follows FirstSplashActivity to
 * SplashActivity after three seconds, fills the splash grid from the local catalog after a
 * connectivity broadcast, and skips to MainActivity, which lists the one seeded video by its
 * title. The second checks that a launcher recreated once, plus another one left with back,
 * together open SplashActivity exactly once. The catalog server is stopped after every test.
 */
package app.editor.tool.photovideoapp.xxvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FirstSplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;
import stubs.host.CatalogServer;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, splash with the catalog's apps, skip, main screen with the videos. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs after every test, failed ones too, so a running catalog never carries into the next
     * test.
     */
    @After
    public void stopCatalog() {
        CatalogServer.stop();
    }

    @Test
    public void launcherLeadsThroughSplashToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantStorage();
        Host.installMediaStore();
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        Host.addVideo(app, movies, "Beach walk.mp4", 65000, 1700000000, 4096);
        CatalogServer.start();

        Activity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Three seconds of looper time lets the first splash's delayed start come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity splash = startNext(first);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(first.isFinishing());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        layout(grid);
        // The first row shows only the text "Photo Frames".
        assertEquals("Photo Frames", texts(grid.getChildAt(0)));

        splash.findViewById(R.id.skip).performClick();
        Activity main = startNext(splash);
        assertTrue(main instanceof MainActivity);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.txtHeader)).getText().toString());
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        layout(list);
        // The row title is the file name without ".mp4".
        assertEquals("Beach walk", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void launcherLeftOrTurnedBeforeTheAdAnswersOpensSplashOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // recreate destroys this launcher and builds a new one, so two instances have had the
        // chance to schedule a start.
        Robolectric.buildActivity(FirstSplashActivity.class).setup().recreate();
        ActivityController<FirstSplashActivity> left = Robolectric.buildActivity(FirstSplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Moves the looper 16 s ahead, so every delayed start from both launchers is due before
        // anything is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second poll finding nothing proves exactly one start across all the launchers.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
