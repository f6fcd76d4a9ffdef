/*
 * Robolectric tests start the splash against the stub catalog server and check its app grid, the
 * cached grid shown offline, the privacy page and the storage permission request. startSplash and
 * shownGrid are shared with the exit screen tests. The first builds the splash either online or
 * with no active network, then sends it the connectivity broadcast. The second waits for the grid
 * to fill and lays it out so its cells can be tapped.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.WebActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import stubs.host.CatalogServer;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The splash: the catalog's apps (cached offline), their links, privacy page, storage permissions. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String root;

    @Before
    public void setUp() throws Exception {
        root = CatalogServer.start();
        // Static, so it is emptied for each test to force a fresh load or a cache read.
        AppConfig.splashApps = new ArrayList<>();
        // Reset so the privacy link checked below must come from this run's catalog.
        AppConfig.privacyLink = "";
    }

    @After
    public void tearDown() {
        CatalogServer.stop();
    }

    /** Starts the splash and hands it the connectivity broadcast; online or not. */
    static Activity startSplash(boolean online) {
        if (!online) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network makes the app see itself as offline for the rest of the test.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return splash;
    }

    static GridView shownGrid(Activity splash) {
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        // Any non-empty adapter passes here; callers check the exact count themselves.
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        layout(grid);
        return grid;
    }

    @Test
    public void gridShowsCatalogAppsAndTapOpensLink() {
        grantStorage();
        GridView grid = shownGrid(startSplash(true));
        // Three catalog apps are shown, each cell with its name.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Photo Frames Collage Maker Music Player", texts(grid));
        // Clicking position 1 opens the second app's market link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.collage", open.getDataString());
    }

    @Test
    public void offlineLaterStartShowsCachedAppsAndTapSaysNoInternet() {
        grantStorage();
        // The online run stores the apps; emptying the list and stopping the server then leave
        // only what was stored.
        shownGrid(startSplash(true)).getAdapter();
        AppConfig.splashApps = new ArrayList<>();
        CatalogServer.stop();

        GridView grid = shownGrid(startSplash(false));
        assertEquals("Photo Frames Collage Maker Music Player", texts(grid));
        // Cleared so that only a launch caused by the tap below could show up.
        shadowOf(app).clearNextStartedActivities();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Offline, a tap launches nothing and reports the missing connection in a toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyEntryOpensWebActivityOnPrivacyLink() {
        grantStorage();
        Activity splash = startSplash(true);
        shownGrid(splash);
        splash.findViewById(R.id.privacypolicy).performClick();
        Activity web = startNext(splash);
        assertTrue(web instanceof WebActivity);
        WebView view = (WebView) web.findViewById(R.id.wvPrivacyPolicy);
        // The page loaded is the catalog's privacy link.
        assertEquals(root + "/catalog/privacy.html", shadowOf(view).getLastLoadedUrl());
        // A link that no app takes leaves the page as it is.
        shadowOf(app).checkActivities(true);
        // The client claims the link, so the page neither changes nor closes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:team@example.com"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void storagePermissionsAskedAndDenialClosesWithMessage() {
        // Storage is not granted here, so the splash asks for both storage permissions.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Read granted but write denied is enough to close the splash with its message.
        splash.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
    }
}
