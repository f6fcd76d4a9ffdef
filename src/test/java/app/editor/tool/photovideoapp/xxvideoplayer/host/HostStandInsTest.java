/*
 * Checks two paths from app screens to Host and CatalogServer. Video rows registered through Host
 * reach the main and folder lists, where they are sorted, filtered by folder and removed on
 * delete. The category screen's grid fills from CatalogServer, and tapping its rows opens store
 * pages. Lists fill after background work, so each test builds its screens with Robolectric and
 * then polls the views through assertTitles or idleUntil. The first test's three steps share the
 * same Host rows, so the delete step depends on the rows added at its start.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.CategoryActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.ActivityCatwiseMore;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import stubs.host.CatalogServer;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The host stand-ins answer the app's own queries and requests. */
@RunWith(RobolectricTestRunner.class)
public class HostStandInsTest {

    @Test
    public void mediaStoreSortsSelectsAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantStorage();
        Host.installMediaStore();
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        // The Beach walk row id is kept from the returned content URI because the delete step
        // needs it. The three rows are 4096, 8192 and 2048 bytes, and Birthday goes in a Camera
        // folder, so Movies holds two.
        long beach = ContentUris.parseId(Host.addVideo(app, movies, "Beach walk.mp4", 65000, 1700000000, 4096));
        Host.addVideo(app, movies, "City at night.mp4", 125000, 1700100000, 8192);
        Host.addVideo(app, new File(app.getExternalFilesDir(null), "Camera"), "Birthday.mp4", 30000, 1700200000, 2048);

        // Sorted: the All Video tab sorted by "Largest first".
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(7);
        // Largest first by size puts City at night (8192) ahead of Beach walk (4096) and Birthday
        // (2048).
        assertTitles(main, "City at night", "Beach walk", "Birthday");

        // Selection with arguments: the folder screen lists its folder's videos only.
        MediaItem folder = new MediaItem();
        // The folder item carries the folder name as its track id, so Birthday, filed under
        // Camera, must not be listed.
        folder.setTrackId("Movies");
        folder.setTitle("Movies");
        Activity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("EXTRA_TRACK", (Parcelable) folder)).setup().get();
        assertTitles(category, "Beach walk", "City at night");

        // Delete: the file's row goes, and the open list follows.
        assertTrue(PlaylistDatabase.deleteFile(app, "" + beach, new File(movies, "Beach walk.mp4").getPath()));
        // After deleteFile reports success, the folder screen that is still open must drop Beach
        // walk without being rebuilt.
        assertTitles(category, "City at night");
    }

    @Test
    public void categoryPathAnswersOnlyItsCategory() throws Exception {
        CatalogServer.start();
        // A list another test left would show first.
        AppConfig.featureApps = new ArrayList<>();
        Activity more = Robolectric.buildActivity(ActivityCatwiseMore.class,
                new Intent().putExtra("category", "Photo")).setup().get();
        // A connectivity change broadcast is sent after setup, and the grid is then polled until
        // its adapter holds at least one row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        RecyclerView grid = (RecyclerView) more.findViewById(R.id.category_recycle_view);
        assertTrue(idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        // Layout gives the RecyclerView child views, which the loop below clicks.
        layout(grid);
        // The rows are banners: a tap opens the app's store page.
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            // Each click must start an activity whose data URI carries an id query parameter, and
            // the ids are collected in the grid's order.
            opened.add(shadowOf(more).getNextStartedActivity().getData().getQueryParameter("id"));
        }
        // Two ids for the Photo category, in the order the grid shows them.
        assertEquals(Arrays.asList("com.example.photoframes", "com.example.collage"), opened);
        CatalogServer.stop();
    }

    /**
     * Polls until the screen's grid shows exactly these titles in this order. R.id.grid is looked
     * up again on each pass because the list may not exist yet, and the closing assertEquals
     * reports the last titles seen if the wait ran out.
     */
    private static void assertTitles(Activity activity, String... titles) {
        List<String> want = Arrays.asList(titles);
        List<String> shown = new ArrayList<>();
        idleUntil(() -> {
            AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
            // Cleared on each pass so that a retry does not append to the titles of the one
            // before.
            shown.clear();
            if (list != null) {
                layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown.add(texts(list.getChildAt(i).findViewById(R.id.title)));
                }
            }
            return shown.equals(want);
        });
        assertEquals(want, shown);
    }
}
