// The README's start: plays the host's part (media store, catalog service, connectivity
// broadcast, clock) around the app's launcher under Robolectric and prints what the screens show.
// Run with: mvn -B -q test -Dtest=StartApp [-Dvideos=/path/a.mp4,/path/b.mp4]
package stubs.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.FirstSplashActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.installMediaStore();
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        String given = System.getProperty("videos", "");
        if (given.isEmpty()) {
            Host.addVideo(app, movies, "Beach walk.mp4", 65000, 1700000000, 4096);
            Host.addVideo(app, movies, "City at night.mp4", 125000, 1700100000, 8192);
        } else {
            for (String path : given.split(",")) {
                File source = new File(path);
                File copy = new File(movies, source.getName());
                movies.mkdirs();
                Files.copy(source.toPath(), copy.toPath());
                Host.addVideo(app, movies, source.getName(), 0, source.lastModified() / 1000, (int) source.length());
            }
        }
        CatalogServer.start();

        Activity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // The interstitial fails at once; the splash goes on 3 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity splash = next(first);
        // Android sends the sticky connectivity broadcast to a receiver as it registers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0 || grid.getAdapter() != null && layout(grid));
        System.out.println("Splash grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + texts(grid.getChildAt(i)));
        }
        splash.findViewById(R.id.skip).performClick();
        Activity main = next(splash);
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.txtHeader)).getText());
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty() && layout(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        CatalogServer.stop();
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean layout(AbsListView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        return view.getChildCount() > 0;
    }

    private static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return out.toString();
    }

    /** Runs the main looper until the condition holds, while Volley's threads answer. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
