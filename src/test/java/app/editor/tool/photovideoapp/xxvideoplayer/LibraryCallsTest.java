/*
 * Robolectric tests that drive real screens through the support fragment manager, Volley requests
 * and Picasso loading. The first taps the first four MainActivity tabs and checks which fragment
 * fills the container and which list fragment sits in mainLayout. The second lets SplashActivity
 * fetch its apps from the local catalog server, then points the service at an unreachable address
 * and expects an empty grid. The third writes a cover PNG under the name CoverCache gives the
 * video and waits for it in the video row. Each wait goes through idleUntil, which turns the main
 * looper while background threads reply.
 */
package app.editor.tool.photovideoapp.xxvideoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.BucketVideosFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoriesFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoryFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.FavoriteFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.SearchFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.SortedVideoFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppDataLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;
import stubs.host.CatalogServer;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the support library, Volley and Picasso calls work under their real names. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * Finds the fragment attached to a container id through the support fragment manager, or null
     * while none is attached there.
     */
    private static Fragment in(Activity a, int id) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Storage is granted before setup, so the activity is created with read and write permission
     * already held.
     */
    private static MainActivity startMain() {
        grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabFragmentsShowInContainerAndListsInMainLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installMediaStore();
        Host.addVideo(app, new File(app.getExternalFilesDir(null), "Clips"), "a.mp4", 1000, 1700000000, 16);
        MainActivity main = startMain();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_3);
        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        Class<?>[] expected = {CategoriesFragment.class, CategoryFragment.class, FavoriteFragment.class, SearchFragment.class};
        for (int tab = 0; tab < expected.length; tab++) {
            tabs.getChildAt(tab).performClick();
            // The tab's fragment transaction runs only when the looper idles, so the test waits
            // until the fragment exists and has built its view.
            idleUntil(() -> in(main, R.id.container) != null && in(main, R.id.container).getView() != null);
            Fragment shown = in(main, R.id.container);
            assertEquals(expected[tab], shown.getClass());
            // The view must hang directly under the container, not somewhere else in the layout.
            assertSame(container, shown.getView().getParent());
            assertTrue(shown.getView().isShown());
            if (tab == 0) {
                assertTrue(in(main, R.id.mainLayout) instanceof SortedVideoFragment);
            } else if (tab == 1) {
                // the bucket spinner fills once the folder names are loaded
                assertTrue(idleUntil(() -> in(main, R.id.mainLayout) instanceof BucketVideosFragment));
            }
        }
    }

    @Test
    public void appListFromCatalogReachesSplashOrNullOnFailure() throws Exception {
        CatalogServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        View developer = splash.findViewById(R.id.developer);
        // Going online makes the splash ask the catalog for its apps.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both must hold together: the developer view is shown and the grid has exactly three
        // apps.
        assertTrue(idleUntil(() -> developer.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 3));
        // Measuring and laying out makes the grid create its rows, which texts then reads in
        // order.
        layout(grid);
        assertEquals("Photo Frames Collage Maker Music Player", texts(grid));
        assertEquals(View.VISIBLE, developer.getVisibility());

        // Port 1 on loopback refuses the connection, so this load fails and the grid is expected
        // to empty and the developer view to hide.
        AppConfig.serviceBaseUrl = "http://127.0.0.1:1/none";
        new AppDataLoader().loadAppList(splash, AppConfig.splashLinkPath, false);
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 0));
        assertEquals(View.GONE, developer.getVisibility());
        CatalogServer.stop();
    }

    @Test
    public void videoRowShowsItsCoverFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installMediaStore();
        File video = new File(new File(app.getExternalFilesDir(null), "Movies"), "Beach.mp4");
        Host.addVideo(app, video.getParentFile(), video.getName(), 5000, 1700000000, 64);
        Bitmap cover = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        File coverFile = new File(app.getDir("covers", Context.MODE_PRIVATE), CoverCache.coverFileName(video.getAbsolutePath()));
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            // PNG at quality 100 is lossless, so the pixel read back later is exactly red.
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = startMain();
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        layout(list);
        ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.thumbnail);
        // Picasso hands its results over in batches 200 ms apart, on the looper's clock.
        assertTrue(idleUntil(() -> {
            // A plain idle runs only messages that are already due, so each round also moves the
            // looper clock 100 ms to let delayed batches come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return thumb.getDrawable() instanceof BitmapDrawable;
        }));
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // 24 by 16 with a red pixel at (3, 3) shows that the row shows this very file at its own
        // size.
        assertEquals(24, shown.getWidth());
        assertEquals(16, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(3, 3));
    }
}
