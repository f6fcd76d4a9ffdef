/*
 * Builds the app's screens and dialogs with Robolectric and compares the texts they show with
 * expected strings. setUp registers two videos through Host, starts CatalogServer, and puts Beach
 * walk in a playlist named Road trip, so the menus, playlist pickers and favourites tab all have
 * rows. shownTexts flattens a view tree into its visible texts joined by spaces and marks any
 * shown TextView left empty. assertShows polls until that string contains the wanted text. The
 * layout test also goes through the settings dialog and reads the choice back from
 * BaseActivity.layoutMode and the grid's column count.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.*;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;
import app.editor.tool.photovideoapp.xxvideoplayer.player_video.VideoPlayerActivity_marwella;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity.*;
import stubs.host.CatalogServer;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Every screen and dialog inflates and shows its texts and its list rows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;
    private MediaItem beach;
    private MediaItem city;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStorage();
        Host.installMediaStore();
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        // 65000 ms and 4096 bytes appear in the lists as "01:05" and "4 KB", and City at night's
        // values appear as "02:05" and "8 KB".
        Host.addVideo(app, movies, "Beach walk.mp4", 65000, 1700000000, 4096);
        Host.addVideo(app, movies, "City at night.mp4", 125000, 1700100000, 8192);
        CatalogServer.start();
        // These items use the same paths as the files registered above.
        beach = video("1", "Beach walk", "01:05");
        city = video("2", "City at night", "02:05");
        PlaylistDatabase.createPlaylist(app, "Road trip");
        // Only Beach walk goes into Road trip, so the favourites tab lists it alone.
        PlaylistDatabase.addTrack(app, beach, "Road trip");
    }

    @After
    public void tearDown() {
        // Stopped after each test because setUp starts it again.
        CatalogServer.stop();
    }

    @Test
    public void everyActivityShowsItsTexts() {
        MediaItem folder = new MediaItem();
        folder.setTrackId("Movies");
        folder.setTitle("Movies");
        ArrayList<MediaItem> videos = new ArrayList<>();
        videos.add(beach);
        // Each row holds an activity class, its intent, and the texts it must show in order,
        // joined the way shownTexts joins them.
        Object[][] screens = {
                {FirstSplashActivity.class, new Intent(), "Video Player"},
                {SplashActivity.class, new Intent(), "Skip More apps from the developer Photo Frames Collage Maker"},
                {WebActivity.class, new Intent(), "Privacy Policy"},
                {FinalExitActivity.class, new Intent(), "Top Apps Photo Frames Collage Maker Music Player File Cleaner"
                        + " More Apps Do you want to exit? No Yes Home Rate"},
                {ActivityCatwiseMore.class, new Intent().putExtra("category", "Photo"), "Photo Photo"},
                {SettingsActivity.class, new Intent(), "Layout List Keep screen on Play next video automatically Portrait only"
                        + " Built-in player Play videos in the built-in player Share app Tell your friends about this app Rate app"},
                {CategoryActivity.class, track(folder, false), "Movies Beach walk"},
                {MenuActivity.class, track(beach, false), "Favorite Move to another playlist Show folder Details Share Rename Delete"},
                {MenuActivitymain.class, track(city, false), "Add to favorites Rename Share Open Movies Delete Details"},
                {MenuActivitymain.class, track(beach, true), "Move to another playlist Rename Remove from favorites"},
                {MakePlaylistActivity.class, new Intent(), "Create a new playlist Cancel Create"},
                {MoveToPlaylistActivity.class, track(beach, false), "Add to playlist Road trip Cancel OK"},
                {MoveToOtherPlaylistActivity.class, track(beach, true), "Move to playlist Road trip Cancel"},
                {VideoPlayerActivity_marwella.class, new Intent().putParcelableArrayListExtra("EXTRA_VIDEOS", videos), "Beach walk"},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen[0], (Intent) screen[1]).setup();
            Activity activity = controller.get();
            if (activity instanceof VideoPlayerActivity_marwella) {
                // What the controller's list button does.
                ((VideoPlayerActivity_marwella) activity).toggleTrackList();
            }
            // A connectivity change broadcast is sent after each screen is built and before its
            // texts are checked.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Menus and pick screens float over the screen that opened them.
            assertEquals(screen[0] + " floats", ((Class<?>) screen[0]).getSimpleName().matches("Menu.*|Make.*|MoveTo.*"),
                    activity.getWindow().isFloating());
            View content = activity.findViewById(android.R.id.content);
            assertShows(content, (String) screen[2]);
            // No shown text view may be left empty, and the failure message lists what was shown.
            assertFalse(screen[0] + " shows " + shownTexts(content), shownTexts(content).contains("<empty"));
            // Each screen is torn down before the next one is built.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mainTabsShowTheirRowsInEachLayoutMode() {
        // Modes 0 to 3 stand for List, Grid 2, Grid 3 and Grid 4.
        for (int mode = 0; mode < 4; mode++) {
            // The layout setting, picked in its dialog on the settings screen.
            Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
            ListView prefList = (ListView) prefs.getView().findViewById(android.R.id.list);
            // The first preference row is the layout setting, and clicking it opens its choice
            // dialog.
            prefList.performItemClick(null, 0, 0);
            AlertDialog layoutDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Grid 3", layoutDialog.getListView().getAdapter().getItem(2).toString());
            shadowOf(layoutDialog).clickOnItem(mode);
            // A tap on an entry closes the list, through a post to the dialog's window.
            layoutDialog.dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The choice must land in the static BaseActivity.layoutMode and in the preference's
            // summary.
            assertEquals(mode, BaseActivity.layoutMode);
            assertShows(prefList, "Layout " + new String[]{"List", "Grid 2", "Grid 3", "Grid 4"}[mode]);

            // A main screen built after the choice has to pick up the new layout.
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_3);
            // Per tab: header, spinner and first row, then the texts the rows show.
            String[][] expected = {
                    {"Video Player Title A-Z Beach walk", "01:05 4 KB", "City at night", "02:05 8 KB"},
                    {"Folder All Beach walk", "01:05 4 KB", "City at night", "02:05 8 KB"},
                    {"Favorite All Videos Beach walk", "01:05"},
                    {"Search City City at night", "02:05 8 KB"},
            };
            for (int tab = 0; tab < expected.length; tab++) {
                // Tabs are clicked by their child index in the tab strip.
                tabs.getChildAt(tab).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                if (tab == 3) {
                    AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.autocomplete);
                    box.setText("City");
                    // Typing City must narrow the suggestions to one, City at night, before the
                    // search button runs the search.
                    assertTrue(idleUntil(() -> box.getAdapter().getCount() == 1));
                    assertEquals("City at night", texts(box.getAdapter().getView(0, null, (ViewGroup) box.getParent())));
                    main.findViewById(R.id.searchButton).performClick();
                }
                // The header texts are checked on the whole content view, and the row texts only
                // inside the grid.
                assertShows(main.findViewById(android.R.id.content), expected[tab][0]);
                AbsListView list = (AbsListView) main.findViewById(R.id.grid);
                for (int i = 1; i < expected[tab].length; i++) {
                    assertShows(list, expected[tab][i]);
                }
                // The column count is mode plus one, so mode 2 (Grid 3) gives 3; in mode 0 the
                // list need not be a GridView and counts as one column.
                assertEquals(mode + 1, list instanceof GridView ? ((GridView) list).getNumColumns() : 1);
            }
        }
    }

    @Test
    public void dialogsShowTheirTexts() {
        // The video menu's rename, remove and delete dialogs.
        Activity menu = Robolectric.buildActivity(MenuActivitymain.class, track(beach, true)).setup().get();
        // Each assertDialog call dismisses its dialog, so the latest dialog is always the one the
        // last click opened.
        assertDialog(menu, R.id.menuEditFavorite, "Rename Beach walk Cancel OK");
        assertDialog(menu, R.id.menuRemoveToFavorite, "Remove from favorites Remove from favorites: Beach walk ? Cancel OK");
        assertDialog(menu, R.id.menuDelete, "Delete Beach walk ?");
        // The details dialog must include whether the file can be read.
        assertDialog(menu, R.id.menuInfo, "Can read: Yes");
        Activity playerMenu = Robolectric.buildActivity(MenuActivity.class, track(beach, true)).setup().get();
        assertDialog(playerMenu, R.id.linrename, "Rename Beach walk Cancel OK");
        assertDialog(playerMenu, R.id.lindelete, "Delete Beach walk ?");

        // The favourites tab's rename, delete and drag dialogs, on the playlist.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Spinner playlists = (Spinner) main.findViewById(R.id.spinnerPlaylist);
        // Entry 1 of the playlist spinner is Road trip, which the next three dialogs act on.
        playlists.setSelection(1);
        assertShows(playlists, "Road trip");
        assertDialog(main, R.id.favoriteRename, "Rename playlist Road trip Cancel OK");
        assertDialog(main, R.id.favoriteDelete, "Delete playlist Road trip ? Also remove its videos from favorites Cancel OK");
        assertDialog(main, R.id.favoriteDrag, "Beach walk Cancel OK");

        // The exit screen's rating dialog: five stars, then the chosen rating and its done image.
        Activity exit = Robolectric.buildActivity(FinalExitActivity.class).setup().get();
        // Yes on the exit screen opens the rating dialog.
        exit.findViewById(R.id.btnYes).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        View rateView = rate.findViewById(R.id.ll_mainrate);
        assertShows(rateView, "Enjoying the app? Tap a star to rate it");
        rate.findViewById(R.id.img5).performClick();
        // The clock moves 600 ms after the fifth star is tapped, so delayed work that changes the
        // dialog runs before the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertShows(rateView, "Loved it!");
        assertTrue(rate.findViewById(R.id.iv_done).isShown());
    }

    // The item as the lists hand it on: id, title, folder, path in duration, length in artwork.
    private MediaItem video(String id, String title, String length) {
        MediaItem item = new MediaItem();
        item.setTrackId(id);
        item.setTitle(title);
        item.setChannelTitle("Movies");
        // The path is under Movies and named after the title, the same file Host registered in
        // setUp.
        item.setDuration(new File(app.getExternalFilesDir(null), "Movies/" + title + ".mp4").getPath());
        item.setArtwork(length);
        item.setStream("xxvideo");
        return item;
    }

    private Intent track(MediaItem item, boolean favorite) {
        // The playlist name is set only for favourites and is null otherwise.
        return new Intent().putExtra("EXTRA_TRACK", (Parcelable) item).putExtra("EXTRA_IS_FAVORITE", favorite)
                .putExtra("EXTRA_PLAYLIST_NAME", favorite ? "Road trip" : null);
    }

    private static void assertDialog(Activity activity, int button, String texts) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertShows(view, texts);
        // Dialogs are held to the same rule as screens: no shown text view may be empty.
        assertFalse(shownTexts(view), shownTexts(view).contains("<empty"));
        // Dismissed so that the next click's dialog becomes the latest one.
        dialog.dismiss();
    }

    /** Waits until the view, laid out, shows the texts in this order. */
    private static void assertShows(View view, String texts) {
        StringBuilder shown = new StringBuilder();
        // The check is containment, not equality: the wanted text must appear as one run in the
        // joined string, and other texts before or after it are allowed.
        idleUntil(() -> {
            layout(view);
            shown.setLength(0);
            shown.append(shownTexts(view));
            return shown.toString().contains(texts);
        });
        // If the wait ran out, the message shows the last string read.
        assertTrue("shows \"" + shown + "\", wanted \"" + texts + "\"", shown.toString().contains(texts));
    }

    private static String shownTexts(View view) {
        // A view that is not shown yields nothing, and neither do its children.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            // An empty EditText or CompoundButton counts as no text. Any other empty TextView
            // becomes "<empty name>" using its resource entry name, or "<empty >" when it has no
            // id.
            boolean entry = view instanceof EditText || view instanceof CompoundButton;
            return text.isEmpty() && !entry ? "<empty " + (view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId())) + ">" : text;
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = shownTexts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // Child texts are joined with single spaces and empty ones are skipped, so a
                    // header "Video Player" followed by a spinner showing "Title A-Z" gives "Video
                    // Player Title A-Z".
                    out.append(out.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return out.toString();
    }
}
