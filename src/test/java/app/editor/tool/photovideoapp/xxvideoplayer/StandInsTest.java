/*
 * Robolectric tests for the app's tab bars, the first splash's timer and the push service. The
 * first taps MainActivity's tabs in a fixed order and compares the header text and the container
 * fragment, then checks a quick Folder to All Video switch and the settings tab. The second checks
 * that the exit screen's first three tabs each show one panel and that the last two open store
 * links. The third times the first splash's move on, and the fourth sends a push with two apps and
 * expects one notification for each app, carrying its play link.
 */
package app.editor.tool.photovideoapp.xxvideoplayer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.SettingsActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoriesFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.CategoryFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.FavoriteFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.SearchFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FinalExitActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FirstSplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal.CustomNotificationExtender;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the app runs on the ad, push and tab-widget stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

    /**
     * Idling after the click runs the posted work, such as fragment transactions, before the
     * caller asserts.
     */
    private static void tap(ViewGroup tabs, int tab) {
        tabs.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainTabsSwitchFragmentAndHeaderAndSettingOpensSettings() {
        grantStorage();
        Host.installMediaStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_3);
        TextView header = (TextView) main.findViewById(R.id.txtHeader);
        // The three arrays run in parallel: the i-th step taps tab order[i] and expects headers[i]
        // and fragments[i], so tab 1 comes first and must give "Folder" and CategoryFragment.
        int[] order = {1, 0, 2, 3};
        String[] headers = {"Folder", "All Video", "Favorite", "Search"};
        Class<?>[] fragments = {CategoryFragment.class, CategoriesFragment.class, FavoriteFragment.class, SearchFragment.class};
        for (int i = 0; i < order.length; i++) {
            tap(tabs, order[i]);
            assertEquals(headers[i], header.getText().toString());
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        // Folder and straight back to All Video: the folder names arrive after Folder was left.
        tabs.getChildAt(1).performClick();
        tap(tabs, 0);
        // A one-element array lets the lambda change the count; the condition first holds on the
        // sixth call, so idleUntil idles six times with five 50 ms sleeps, about 250 ms, for the
        // late answer to land.
        int[] rounds = {0};
        idleUntil(() -> ++rounds[0] > 5);
        assertEquals(CategoriesFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        // Tab 4 opens SettingsActivity for a result, with request code 1233.
        tap(tabs, 4);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1233, settings.requestCode);
    }

    @Test
    public void exitTabBarShowsOnePanelPerTabAndMoreAndRateOpenStore() {
        // Set before any tab is tapped; the "more" intent's data must equal this value.
        AppConfig.acLink = "market://search?q=pub:Example";
        FinalExitActivity exit = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) exit.findViewById(R.id.ntb_horizontal);
        View[] panels = {exit.findViewById(R.id.rl_ad1), exit.findViewById(R.id.rl_ad4), exit.findViewById(R.id.rl_ad3)};
        // Each tab index must show the panel at the same index and hide the others: tab 1 shows
        // rl_ad4, and rl_ad1 and rl_ad3 are gone.
        for (int tab : new int[]{1, 2, 0}) {
            tap(tabs, tab);
            for (int p = 0; p < panels.length; p++) {
                assertEquals("tab " + tab + " panel " + p, p == tab ? View.VISIBLE : View.GONE, panels[p].getVisibility());
            }
        }
        tap(tabs, 3);
        Intent more = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(AppConfig.acLink, more.getDataString());
        tap(tabs, 4);
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is built from the app's own package name.
        assertEquals("market://details?id=" + exit.getPackageName(), rate.getDataString());
    }

    @Test
    public void splashGoesOnThreeSecondsAfterFailedInterstitial() {
        Activity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // Nothing is started at 2990 ms but something is at 3010 ms, so the move to SplashActivity
        // falls within 20 ms of three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2990));
        assertNull(shadowOf(first).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void pushWithAppsPostsOneNotificationPerApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONArray apps = new JSONArray();
        // Each app has an empty banner_url and an icon on an unreachable port, so both
        // notifications must still be posted when no image can be fetched.
        for (String name : new String[]{"Photo Frames", "Music Player"}) {
            apps.put(new JSONObject().put("message", "Try " + name).put("banner_url", "")
                    .put("icon_url", "http://127.0.0.1:1/icon.png").put("app_name", name)
                    .put("play_link", "market://details?id=" + name.hashCode()));
        }
        // OneSignal hands "apps" on as a string holding the JSON array.
        Intent push = new Intent(app, CustomNotificationExtender.class)
                .putExtra("data", new JSONObject().put("apps", apps.toString()).toString());
        // Runs the service as a real start would: create, then onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(CustomNotificationExtender.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 2));
        // Compared as a set, since the test does not fix the order in which the two notifications
        // are posted.
        Set<String> links = new HashSet<>();
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            links.add(shadowOf(posted.contentIntent).getSavedIntent().getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList(apps.getJSONObject(0).getString("play_link"),
                apps.getJSONObject(1).getString("play_link"))), links);
    }
}
