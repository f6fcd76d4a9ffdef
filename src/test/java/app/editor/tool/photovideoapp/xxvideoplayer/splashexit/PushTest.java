/*
 * Robolectric tests feed JSON pushes to the notification extender service and read back the
 * notifications it posts. They then start the splash and run the registration service it launches
 * against the stub catalog server. A push carries its apps as a JSON string under "apps" inside
 * the "data" extra. Each app becomes a notification whose views are inflated to compare their
 * texts and whose intent is checked for the app's market link. Registration happens once, and a
 * missing or refusing endpoint leaves the token pref false.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.SplashActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal.CustomNotificationExtender;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.onesignal.RegistrationIntentService;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import stubs.host.CatalogServer;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications from a push's "apps", and the device's registration with the catalog. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;
    /**
     * Base address of the stub catalog, used to build icon links and broken service paths.
     */
    private String root;

    @Before
    public void setUp() throws Exception {
        root = CatalogServer.start();
        grantStorage();
        // Records the notifications posted during the test.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        CatalogServer.stop();
    }

    private void push(JSONObject data) {
        // The push payload travels as a JSON string in the "data" extra.
        Intent intent = new Intent(app, CustomNotificationExtender.class).putExtra("data", data.toString());
        // Delivers one command, with flags 0 and start id 1, the way a delivered push would.
        Robolectric.buildService(CustomNotificationExtender.class, intent).create().startCommand(0, 1);
    }

    private static JSONObject entry(String name, String message, String icon, String banner, String link) throws Exception {
        return new JSONObject().put("app_name", name).put("message", message).put("icon_url", icon)
                .put("banner_url", banner).put("play_link", link);
    }

    private String shown(RemoteViews views) {
        // RemoteViews hold no live views, so they are inflated into a throwaway frame to read
        // their texts.
        return texts(views.apply(app, new FrameLayout(app)));
    }

    @Test
    public void pushWithTwoAppsPostsTwoNotificationsOpeningTheirLinks() throws Exception {
        // The first app has a banner and the second an empty one, and that difference decides
        // whether an expanded view is built.
        JSONArray apps = new JSONArray()
                .put(entry("Photo Frames", "New frames", root + "/catalog/images/icon_photoframes.png",
                        "banner_photoframes.png", "market://details?id=com.example.photoframes"))
                .put(entry("Music Player", "Play it loud", root + "/catalog/images/icon_music.png",
                        "", "market://details?id=com.example.music"));
        push(new JSONObject().put("apps", apps.toString()));
        // Waited for because the icons are fetched from the server before anything is posted.
        assertTrue(idleUntil(() -> notifications.getAllNotifications().size() == 2));

        Notification frames = null;
        Notification music = null;
        // Posting order is not fixed, so the notifications are told apart by their text.
        for (Notification n : notifications.getAllNotifications()) {
            if (shown(n.contentView).startsWith("Photo")) {
                frames = n;
            } else {
                music = n;
            }
        }
        assertEquals("Photo Frames New frames", shown(frames.contentView));
        assertEquals("Music Player Play it loud", shown(music.contentView));
        assertEquals("market://details?id=com.example.photoframes", shadowOf(frames.contentIntent).getSavedIntent().getDataString());
        assertEquals("market://details?id=com.example.music", shadowOf(music.contentIntent).getSavedIntent().getDataString());
        assertEquals("Photo Frames New frames", shown(frames.bigContentView));
        // An app without a banner gets no expanded view.
        assertNull(music.bigContentView);
    }

    @Test
    public void pushWithoutAppsPostsNothing() throws Exception {
        push(new JSONObject().put("title", "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        // A push without "apps" posts nothing.
        assertEquals(0, notifications.size());
    }

    /** Starts the splash and runs the registration service it starts; null when it starts none. */
    private RegistrationIntentService startSplashAndRegistration() {
        // Cleared so that a service started by an earlier splash is not mistaken for this one.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            // No registration was started, which is what happens after a successful one.
            return null;
        }
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        IntentServiceController<RegistrationIntentService> service = Robolectric.buildIntentService(RegistrationIntentService.class, started);
        service.create().handleIntent();
        // The service stops itself when its request ends, whether the request succeeded or not.
        assertTrue(idleUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
        return service.get();
    }

    @Test
    public void splashRegistersDeviceOnceWithCatalog() {
        startSplashAndRegistration();
        assertEquals(1, CatalogServer.tokens.size());
        // The token sent to the catalog is the push user id.
        assertEquals(com.onesignal.OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId(), CatalogServer.tokens.get(0).get("device_token"));
        assertTrue(AppConfig.getBooleanPref(app, "token"));
        // A second splash starts no registration, and the server still holds only one token.
        assertNull(startSplashAndRegistration());
        assertEquals(1, CatalogServer.tokens.size());
    }

    @Test
    public void failedRegistrationLeavesTokenUnset() throws Exception {
        // A path the server does not serve: the service still runs and ends, but the pref stays
        // false.
        AppConfig.serviceBaseUrl = root + "/catalog/none";
        assertNotNull(startSplashAndRegistration());
        assertFalse(AppConfig.getBooleanPref(app, "token"));

        // A refusal ends the service as well.
        HttpServer refusing = refusingService();
        AppConfig.serviceBaseUrl = url(refusing);
        try {
            assertNotNull(startSplashAndRegistration());
        } finally {
            refusing.stop(0);
        }
        assertFalse(AppConfig.getBooleanPref(app, "token"));
    }
}
