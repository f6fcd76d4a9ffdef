// The README's start: plays the host's part (media store, catalog service, connectivity
// broadcast, clock) around the app's launcher under Robolectric and prints what the screens show.
// Run with: mvn -B -q test -Dtest=StartApp [-Dvideos=/path/a.mp4,/path/b.mp4]
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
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

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric from launch to main screen. It seeds the media store with two
 * sample videos, or with copies of the files in the videos property (duration 0), then starts
 * CatalogServer and advances the looper 3 s past the first splash. It then broadcasts
 * connectivity, prints the splash grid, taps skip and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantStorage();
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
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity splash = startNext(first);
        // Android sends the sticky connectivity broadcast to a receiver as it registers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GridView grid = (GridView) splash.findViewById(R.id.rvApplist);
        idleUntil(() -> grid.getAdapter() != null);
        layout(grid);
        System.out.println("Splash grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + texts(grid.getChildAt(i)));
        }
        splash.findViewById(R.id.skip).performClick();
        Activity main = startNext(splash);
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.txtHeader)).getText());
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        idleUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
        CatalogServer.stop();
    }

}
