/*
 * Robolectric tests walk from the splash into the exit screen and check its lists, pages, panel,
 * rating dialog and house ads against the stub catalog server. Many checks run twice: first
 * online, then with the server stopped, the in-memory lists emptied and no active network, so the
 * second pass can only show what the first pass kept. Each built screen is sent the connectivity
 * broadcast after setup. Lists are awaited by their exact item count before rows are tapped, and
 * each tap is read back as the store link it launched.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.player_video.VideoPlayerActivity_marwella;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.FeaturedFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.TopFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.AdLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.PublisherInterstitial;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.PublisherInterstitialActivity;
import stubs.host.CatalogServer;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen (grids, categories, pages, exit panel, rating) and the house ads. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openExit and used again when the exit screen's result is handed back to the splash.
     */
    private Activity splash;

    @Before
    public void setUp() throws Exception {
        CatalogServer.start();
        grantStorage();
        // These lists are static and outlive a test, so each is emptied here; otherwise a screen
        // could show apps left from an earlier test instead of fetching them or reading its cache.
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.pubAdsApps = new ArrayList<>();
        AppConfig.serverCategories = new ArrayList<>();
        AppConfig.featureApps = new ArrayList<>();
        AppConfig.topApps = new ArrayList<>();
        AppConfig.bannerApps = new ArrayList<>();
        AdLoader.publisherAds = new ArrayList<>();
        AdLoader.ads = new ArrayList<>();
        PublisherInterstitial.adList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        CatalogServer.stop();
    }

    /** Splash with its apps, back, and the exit screen it opens for a result, online. */
    private FinalExitActivity openExit() {
        splash = SplashTest.startSplash(true);
        SplashTest.shownGrid(splash);
        splash.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        // The exit screen must be started for a result under this request code, not started
        // plainly.
        assertEquals(1020, started.requestCode);
        // Built from the intent the splash sent, so any extras it carries arrive as they would in
        // the app.
        FinalExitActivity exit = Robolectric.buildActivity(FinalExitActivity.class, started.intent).setup().get();
        // Sent after setup so the built screen exists to receive it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return exit;
    }

    private static RecyclerView shownList(View root, int id, int count) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // Waits for exactly count items, for example 4 for the first grid, so a half-filled or
        // stale list fails here rather than in a later text check.
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count));
        // Without a layout pass the list has no child rows for getChildAt to return.
        layout(list);
        return list;
    }

    /** Taps the row's view with the given id and returns the link it opened. */
    private String tap(RecyclerView list, int position, int id) {
        // position indexes laid-out children, so only rows that are on screen after the layout
        // pass can be tapped.
        list.getChildAt(position).findViewById(id).performClick();
        // Takes the next started activity off the application's queue, so each tap must be read
        // exactly once and in order.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void gridsAndCategoriesFromServiceAndCachedOffline() {
        FinalExitActivity exit = openExit();
        // The first grid lists all four catalog apps and the second only the first three, both in
        // catalog order.
        assertEquals("Photo Frames Collage Maker Music Player File Cleaner", texts(shownList(exit.getWindow().getDecorView(), R.id.ad_inter_recycle_view, 4)));
        assertEquals("Photo Frames Collage Maker Music Player", texts(shownList(exit.getWindow().getDecorView(), R.id.ad_inter_recycle_view1, 3)));
        shownList(exit.getWindow().getDecorView(), R.id.category_recycle_view, 3);

        // Stopping the server and emptying the lists, the category list included, leaves only what
        // the online screen stored.
        CatalogServer.stop();
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.pubAdsApps = new ArrayList<>();
        AppConfig.serverCategories = new ArrayList<>();
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FinalExitActivity offline = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Photo Frames Collage Maker Music Player File Cleaner", texts(shownList(offline.getWindow().getDecorView(), R.id.ad_inter_recycle_view, 4)));
        assertEquals("Photo Frames Collage Maker Music Player", texts(shownList(offline.getWindow().getDecorView(), R.id.ad_inter_recycle_view1, 3)));
        shownList(offline.getWindow().getDecorView(), R.id.category_recycle_view, 3);
    }

    /** Opens the category's apps, as a tap on the exit screen's category list does, and waits for count of them. */
    private RecyclerView categoryApps(String category, int count) {
        Activity more = Robolectric.buildActivity(ActivityCatwiseMore.class, new Intent().putExtra("category", category)).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return shownList(more.getWindow().getDecorView(), R.id.category_recycle_view, count);
    }

    @Test
    public void categoryOpensItsAppsTapOpensStoreAndEachIsKeptOffline() throws Exception {
        FinalExitActivity exit = openExit();
        // Row 0 of the category list is Photo, as the title check below confirms.
        shownList(exit.getWindow().getDecorView(), R.id.category_recycle_view, 3).getChildAt(0).findViewById(R.id.card_servercat).performClick();
        Activity more = startNext(exit);
        assertTrue(more instanceof ActivityCatwiseMore);
        assertEquals("Photo", ((TextView) more.findViewById(R.id.categorytxt)).getText().toString());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Photo holds two apps, frames then collage, and each row opens its market link.
        RecyclerView apps = shownList(more.getWindow().getDecorView(), R.id.category_recycle_view, 2);
        assertEquals("market://details?id=com.example.photoframes", tap(apps, 0, R.id.llselect));
        assertEquals("market://details?id=com.example.collage", tap(apps, 1, R.id.llselect));
        // Opening Music online stores its single app, which the offline pass below reads back.
        categoryApps("Music", 1);
        // A category the service refuses shows no apps, not the last category's.
        HttpServer refusing = refusingService();
        // The category service now refuses requests; the expected count of 0 proves the list does
        // not keep Music's apps from the previous screen.
        AppConfig.appBaseUrl = url(refusing);
        try {
            categoryApps("Games", 0);
        } finally {
            // Stopped in finally so the refusing server is closed even when the count check fails.
            refusing.stop(0);
        }

        CatalogServer.stop();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline now, yet Photo still lists both apps and the second still opens collage, using
        // what was kept online.
        assertEquals("market://details?id=com.example.collage", tap(categoryApps("Photo", 2), 1, R.id.llselect));
        assertEquals("market://details?id=com.example.music", tap(categoryApps("Music", 1), 0, R.id.llselect));
        // Tools was never opened online, so nothing was kept for it and its list never gets an
        // adapter.
        RecyclerView never = (RecyclerView) Robolectric.buildActivity(ActivityCatwiseMore.class,
                new Intent().putExtra("category", "Tools")).setup().get().findViewById(R.id.category_recycle_view);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs all queued main-looper work so that a late adapter would be set before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(never.getAdapter());
    }

    /** The Featured page shows the feature apps, the Top page the top apps; a tap opens the store by package. */
    private void assertPages(FinalExitActivity exit) {
        View featured = null;
        View top = null;
        // The fragments are found by their type, so nothing depends on their order in the manager.
        for (Fragment page : ((AppCompatActivity) exit).getSupportFragmentManager().getFragments()) {
            if (page instanceof FeaturedFragment) {
                featured = page.getView();
            } else if (page instanceof TopFragment) {
                top = page.getView();
            }
        }
        // Featured has two apps and its second opens music; Top has three and its third opens
        // cleaner.
        assertEquals("market://details?id=com.example.music", tap(shownList(featured, R.id.category_recycle_view, 2), 1, R.id.llselect));
        assertEquals("market://details?id=com.example.cleaner", tap(shownList(top, R.id.category_recycle_view, 3), 2, R.id.llselect));
    }

    @Test
    public void featuredAndTopPagesShowTheirAppsOnlineAndOffline() {
        FinalExitActivity exit = openExit();
        // Both lists must be filled from the service before the pages are checked.
        assertTrue(idleUntil(() -> AppConfig.bannerApps.size() > 0 && AppConfig.topApps.size() > 0));
        assertPages(exit);

        CatalogServer.stop();
        // Emptied so the offline pages can only show kept data.
        AppConfig.topApps = new ArrayList<>();
        AppConfig.bannerApps = new ArrayList<>();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FinalExitActivity offline = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertPages(offline);
    }

    @Test
    public void yesRatesAndDoneClosesExitAndSplash() {
        FinalExitActivity exit = openExit();
        // Yes opens the rating dialog, which is read as the newest dialog shown.
        exit.findViewById(R.id.btnYes).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // Picking img4 changes the label after a delay; advancing the looper clock by 500 ms
        // covers that delay.
        rate.findViewById(R.id.img4).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Liked it!", ((TextView) rate.findViewById(R.id.txt3)).getText().toString());
        // Done finishes the exit screen with RESULT_OK.
        rate.findViewById(R.id.iv_finaldone).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Hands that result to the splash, which must then finish as well.
        shadowOf(splash).receiveResult(new Intent(splash, FinalExitActivity.class), shadowOf(exit).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noHidesPanelBackTogglesItHomeFinishes() {
        // Built without the splash or the server, since the panel's buttons need neither.
        FinalExitActivity exit = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        View panel = exit.findViewById(R.id.exit_dialog);
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Back toggles the panel instead of leaving: it is shown again after No, hidden on the
        // next press, and the screen stays open.
        exit.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        exit.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(exit.isFinishing());
        // Home is the button that finishes the screen.
        exit.findViewById(R.id.btnHome).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void nativeSlotShowsHouseAd() {
        FinalExitActivity exit = openExit();
        FrameLayout slot = (FrameLayout) exit.findViewById(R.id.fl_adplaceholder);
        // The slot holds exactly one house ad view once the ad list has loaded.
        assertTrue(idleUntil(() -> slot.getChildCount() == 1));
        String name = slot.findViewById(R.id.contentad_image).getContentDescription().toString();
        slot.findViewById(R.id.contentad_call_to_action).performClick();
        String link = shadowOf(app).getNextStartedActivity().getDataString();
        // Either of two catalog apps may fill the slot, so both pairs are accepted, but the name
        // and link must belong together; the failure message shows both.
        assertTrue(name + " " + link, name.equals("Photo Frames") && link.endsWith("=com.example.photoframes")
                || name.equals("Music Player") && link.endsWith("=com.example.music"));
    }

    @Test
    public void leavingPlayerShowsHouseInterstitialOnItsOwnScreenWhenListHasItems() throws InterruptedException {
        ArrayList<MediaItem> videos = new ArrayList<>();
        videos.add(new MediaItem());
        // A one-item video list makes the player take the path for a non-empty list.
        Intent play = new Intent(app, VideoPlayerActivity_marwella.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos);

        String base = AppConfig.serviceBaseUrl;
        // A path the server does not serve gives no ad list, so leaving the player must start
        // nothing.
        AppConfig.serviceBaseUrl = base + "/none";
        Robolectric.buildActivity(VideoPlayerActivity_marwella.class, play).setup().get().onBackPressed();
        // Twenty rounds of 50 ms of real time give background work about a second to finish before
        // the test asserts that nothing started.
        for (int i = 0; i < 20; i++) {
            idleUntil(() -> true);
            Thread.sleep(50);
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // Restored so the second player receives the real ad list.
        AppConfig.serviceBaseUrl = base;
        Activity player = Robolectric.buildActivity(VideoPlayerActivity_marwella.class, play).setup().get();
        player.onBackPressed();
        Intent[] started = new Intent[1];
        // Polls until an activity is started, and keeps its intent in the array because the lambda
        // cannot assign a local variable.
        assertTrue(idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertTrue(player.isFinishing());
        assertEquals(PublisherInterstitialActivity.class.getName(), started[0].getComponent().getClassName());
        // The ad intent must carry NEW_TASK, because the player is already finishing.
        assertNotEquals(0, started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity ad = Robolectric.buildActivity(PublisherInterstitialActivity.class, started[0]).setup().get();
        // The ad's root view is the first child of the content frame, and its own first child is
        // the image.
        ViewGroup shown = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        // Picasso hands its result over on the looper's clock.
        assertTrue(idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) shown.getChildAt(0)).getDrawable() != null;
        }));
        String name = texts(shown);
        // The shown name tells which of the two catalog apps this ad is.
        assertTrue(name, name.equals("Photo Frames") || name.equals("Music Player"));
        // A tap on the ad closes it and opens that app's market link.
        shown.performClick();
        assertTrue(ad.isFinishing());
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(name.equals("Photo Frames") ? "market://details?id=com.example.photoframes"
                : "market://details?id=com.example.music", link.getDataString());
    }
}
