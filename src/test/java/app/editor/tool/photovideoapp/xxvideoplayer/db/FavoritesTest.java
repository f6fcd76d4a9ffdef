/*
 * Drives the favourites, playlists and history features through the app's screens under
 * Robolectric. Each test seeds three videos in a Movies folder through the host media store and
 * starts MainActivity. It then taps through the video, favourite and player menus, the pick and
 * make-playlist screens and the Favorite tab, checking toasts, list rows and provider rows.
 * Screens started for a result are built by hand from the captured intent, and their result is
 * handed back with receiveResult, so that order of steps must be kept. Helpers advance the main
 * looper's clock after clicks, since loads and dialogs arrive through posted work.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MakePlaylistActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MoveToOtherPlaylistActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MoveToPlaylistActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.service.SetupService;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, playlists and history through the video menus, the pick screens and the Favorite tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private Application app;
    /**
     * The Movies folder under the app's external files dir; delete tests check that files vanish
     * from it.
     */
    private File movies;
    /**
     * Reassigned when a test rebuilds MainActivity, so every helper that reads main sees the
     * current screen's views.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStorage();
        // The host media store is installed before any video is added, so each addVideo call has a
        // store to register into.
        Host.installMediaStore();
        movies = new File(app.getExternalFilesDir(null), "Movies");
        for (String name : new String[]{"Alps", "Beach", "City"}) {
            // All three videos share length 65000, date value 1700000000 and size 4096, and differ
            // only in name, so titles alone tell rows apart; the Favorite row later shows the
            // length as formatDuration(65).
            Host.addVideo(app, movies, name + ".mp4", 65000, 1700000000, 4096);
        }
        // Built after the videos exist, so its first load already sees all three.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void addToFavouritesShowsUnderPlaylistAndAllVideos() {
        PlaylistDatabase.createPlaylist(app, "Trips");
        Activity menu = videoMenu("Alps");
        // Tapping add finishes the menu and starts the pick screen; that intent is kept so the
        // same pick screen can be opened again later.
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        assertTrue(menu.isFinishing());
        Intent pickIntent = shadowOf(menu).getNextStartedActivity();
        // Picking Trips adds Alps to that playlist and toasts the title with the added text.
        pick(Robolectric.buildActivity(MoveToPlaylistActivity.class, pickIntent).setup().get(), "Trips");
        assertEquals("Alps " + app.getString(R.string.added_in_favorite), ShadowToast.getTextOfLatestToast());
        // OK with no playlist chosen adds Beach to All Videos only.
        pick(addScreen("Beach"), null);
        // A second pick screen built from the same intent offers Alps to Trips again, and the
        // duplicate is refused with the cannot-add toast.
        pick(Robolectric.buildActivity(MoveToPlaylistActivity.class, pickIntent).setup().get(), "Trips");
        assertEquals("Alps " + app.getString(R.string.cannot_add_into_favorite), ShadowToast.getTextOfLatestToast());

        // The refused duplicate adds no row: each video is listed once under All Videos.
        assertEquals(Arrays.asList("Alps", "Beach"), favouriteTab(null));
        // The row reads the video back: its length and date, and a tap plays its file
        AbsListView list = (AbsListView) main.findViewById(R.id.grid);
        assertEquals(AppUtils.formatDuration(65) + " " + AppUtils.formatDate(1700000000),
                texts(list.getChildAt(0).findViewById(R.id.time)) + " " + texts(list.getChildAt(0).findViewById(R.id.titlePublishedAt)));
        // Tapping the first row starts the player, with the videos passed in EXTRA_VIDEOS.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MediaItem played = shadowOf(main).getNextStartedActivity().<MediaItem>getParcelableArrayListExtra("EXTRA_VIDEOS").get(0);
        assertEquals(new File(movies, "Alps.mp4").getAbsolutePath(), played.getDuration());
        // Trips holds only Alps, since Beach was added without a playlist.
        assertEquals(Arrays.asList("Alps"), favouriteTab("Trips"));
        // Once Alps is a favourite, its video menu shows the remove entry.
        assertEquals(View.VISIBLE, videoMenu("Alps").findViewById(R.id.menuRemoveToFavorite).getVisibility());
    }

    @Test
    public void pickScreenCreatesPlaylistsRefusingEmptyAndTakenNames() {
        // The pick screen for Alps hosts the new-playlist button used below.
        Activity pick = addScreen("Alps");
        // An empty name is refused with a toast, and the make screen stays open, so makePlaylist
        // hands no result back.
        Activity make = makePlaylist(pick, "");
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());
        makePlaylist(pick, "Trips");
        // The new playlist shows up only after the pick screen reloads through posted work, hence
        // the wait.
        assertTrue(waitFor(() -> listTitles(pick).equals(Arrays.asList("Trips"))));
        // A second Trips fails with the created-fail toast and adds no second row.
        makePlaylist(pick, "Trips");
        assertTrue(waitFor(() -> app.getString(R.string.playlist_created_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("Trips"), listTitles(pick));
    }

    @Test
    public void favouriteMovesToOtherPlaylistFromEitherMenuKeepingItsName() {
        PlaylistDatabase.createPlaylist(app, "Trips");
        addFavourite("Alps", "Trips");
        Activity menu = favouriteMenu("Alps");
        // The rename dialog gives the favourite a new title, and the menu is then reopened under
        // that title.
        AlertDialog rename = dialogOf(menu.findViewById(R.id.menuEditFavorite));
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Sunset");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        menu = favouriteMenu("Sunset");
        menu.findViewById(R.id.moveFavorite).performClick();
        // Move is started for a result, so its intent comes from getNextStartedActivityForResult.
        Intent moveIntent = shadowOf(menu).getNextStartedActivityForResult().intent;
        Activity move = Robolectric.buildActivity(MoveToOtherPlaylistActivity.class, moveIntent).setup().get();
        // Best is made inside the move screen and then picked there.
        makePlaylist(move, "Best");
        pick(move, "Best");
        // The menu learns that the move ended only through this result; once it arrives, the menu
        // finishes.
        shadowOf(menu).receiveResult(moveIntent, shadowOf(move).getResultCode(), null);
        assertTrue(menu.isFinishing());
        assertEquals(Arrays.asList(), favouriteTab("Trips"));
        assertEquals(Arrays.asList("Sunset"), favouriteTab("Best"));

        // The player's menu is handed the Alps track, yet the favourite now titled Sunset moves,
        // so the match is not made by title and the new name is kept.
        movePlayerTrack("Alps", "Trips");
        assertEquals(Arrays.asList("Sunset"), favouriteTab("Trips"));
        assertEquals(Arrays.asList(), favouriteTab("Best"));
        // A track that is no favourite yet is added.
        movePlayerTrack("Beach", "Best");
        assertEquals(Arrays.asList("Beach"), favouriteTab("Best"));
        // Sunset keeps its place ahead of Beach, which was added later.
        assertEquals(Arrays.asList("Sunset", "Beach"), favouriteTab(null));
    }

    /**
     * Opens the player's menu for the track, taps transfer and picks the playlist on the move
     * screen it starts for a result; no result is fed back to the menu.
     */
    private void movePlayerTrack(String title, String playlist) {
        Activity playerMenu = playerMenu(title);
        playerMenu.findViewById(R.id.lintransfer).performClick();
        pick(Robolectric.buildActivity(MoveToOtherPlaylistActivity.class,
                shadowOf(playerMenu).getNextStartedActivityForResult().intent).setup().get(), playlist);
    }

    @Test
    public void favouriteIsRenamedAndRemovedFromItsMenu() {
        addFavourite("Alps", null);
        Activity menu = favouriteMenu("Alps");
        AlertDialog rename = dialogOf(menu.findViewById(R.id.menuEditFavorite));
        ((EditText) rename.findViewById(R.id.titleEdit)).setText(" ");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        rename = dialogOf(menu.findViewById(R.id.menuEditFavorite));
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Sunset");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        // A valid name closes the menu, and the Favorite list shows the new title once it reloads.
        assertTrue(menu.isFinishing());
        assertTrue(waitFor(() -> listTitles(main).equals(Arrays.asList("Sunset"))));

        menu = favouriteMenu("Sunset");
        // Confirming removal closes the menu and leaves the list empty.
        press(dialogOf(menu.findViewById(R.id.menuRemoveToFavorite)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertTrue(waitFor(() -> listTitles(main).isEmpty()));
        // With the favourite gone, the video menu offers add again.
        assertEquals(View.VISIBLE, videoMenu("Alps").findViewById(R.id.menuAddToFavorite).getVisibility());
    }

    @Test
    public void playlistIsRenamedAndDeletedWithOrWithoutItsItems() {
        PlaylistDatabase.createPlaylist(app, "Trips");
        PlaylistDatabase.createPlaylist(app, "Pets");
        addFavourite("Alps", "Trips");
        addFavourite("Beach", "Pets");
        // Selects Trips, so the tab's rename and delete buttons act on it.
        favouriteTab("Trips");
        AlertDialog rename = dialogOf(main.findViewById(R.id.favoriteRename));
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Holidays");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        // The spinner refills through posted work, so the check waits for it.
        assertTrue(waitFor(() -> spinnerEntries().equals(Arrays.asList("All Videos", "Holidays", "Pets"))));
        // Alps stays in the playlist under its new name.
        assertEquals(Arrays.asList("Alps"), favouriteTab("Holidays"));

        // With the remove-items box left unchecked, only the playlist is deleted: Alps stays under
        // All Videos.
        press(dialogOf(main.findViewById(R.id.favoriteDelete)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> spinnerEntries().equals(Arrays.asList("All Videos", "Pets"))));
        assertEquals(Arrays.asList("Alps", "Beach"), favouriteTab(null));

        favouriteTab("Pets");
        AlertDialog delete = dialogOf(main.findViewById(R.id.favoriteDelete));
        ((CheckBox) delete.findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        press(delete, DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> spinnerEntries().equals(Arrays.asList("All Videos"))));
        assertEquals(Arrays.asList("Alps"), favouriteTab(null));

        // One playlist row is renamed through its own URI.
        ContentValues name = new ContentValues();
        name.put("playlist_name", "Sea");
        // The insert returns the new row's URI, and parseId takes its id to address that one row.
        long sea = ContentUris.parseId(app.getContentResolver().insert(MyProvider.playlistUri, name));
        name.put("playlist_name", "Ocean");
        // An update on the single-row URI reports exactly one changed row.
        assertEquals(1, app.getContentResolver().update(ContentUris.withAppendedId(MyProvider.playlistUri, sea), name, null, null));
        // Reopening the tab refills the spinner with the name now stored in the provider.
        favouriteTab(null);
        assertEquals(Arrays.asList("All Videos", "Ocean"), spinnerEntries());
    }

    @Test
    public void videoFileIsDeletedFromEitherMenuAndFromFavourites() {
        PlaylistDatabase.createPlaylist(app, "Trips");
        // Alps is a favourite in Trips, and Beach is one without a playlist.
        addFavourite("Alps", "Trips");
        addFavourite("Beach", null);
        Activity menu = videoMenu("Alps");
        // Confirming delete from the video menu removes the file and its media store row, so three
        // rows become two.
        press(dialogOf(menu.findViewById(R.id.menuDelete)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(new File(movies, "Alps.mp4").exists());
        assertEquals(2, mediaRows());

        Activity playerMenu = playerMenu("Beach");
        // The player's menu deletes too, so two rows become one.
        press(dialogOf(playerMenu.findViewById(R.id.lindelete)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(playerMenu.isFinishing());
        assertFalse(new File(movies, "Beach.mp4").exists());
        assertEquals(1, mediaRows());
        // Both favourites are gone, and Alps is gone from Trips as well.
        assertEquals(Arrays.asList(), favouriteTab(null));
        assertEquals(Arrays.asList(), favouriteTab("Trips"));

        menu = videoMenu("City");
        // The file is removed before delete is confirmed, so the delete fails: the toast shows,
        // the menu stays open and the row count stays at one.
        new File(movies, "City.mp4").delete();
        press(dialogOf(menu.findViewById(R.id.menuDelete)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        assertEquals(1, mediaRows());
    }

    @Test
    public void openingVideoRecordsItAndSetupServiceTrimsHistoryPast100() {
        // Opening Alps records one history row; it may land after posted work, hence the wait.
        videoRow("Alps").findViewById(R.id.llVideo).performClick();
        assertTrue(waitFor(() -> lastViewed().size() == 1));
        Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.TITLE + " = ?", new String[]{"Alps"}, null);
        c.moveToFirst();
        // The recorded track_id is Alps's media store _ID.
        assertEquals(c.getString(c.getColumnIndex(MediaStore.Video.Media._ID)), lastViewed().get(0));
        c.close();

        ContentValues row = new ContentValues();
        // Any track_id serves here, since only the row count matters to the service.
        row.put("track_id", "1");
        // These 99 inserts plus the row recorded by opening Alps make 100 rows.
        for (int i = 1; i < 100; i++) {
            app.getContentResolver().insert(MyProvider.lastViewUri, row);
        }
        // At exactly 100 rows, the service leaves the history alone.
        Robolectric.buildIntentService(SetupService.class, new Intent()).create().handleIntent();
        assertEquals(100, lastViewed().size());
        // A 101st row goes past 100, and the next run empties the history completely rather than
        // cutting it back to 100.
        app.getContentResolver().insert(MyProvider.lastViewUri, row);
        Robolectric.buildIntentService(SetupService.class, new Intent()).create().handleIntent();
        assertEquals(0, lastViewed().size());
    }

    @Test
    public void draggedOrderIsKeptOnOkAcrossRestartAndDroppedOnCancel() {
        PlaylistDatabase.createPlaylist(app, "Trips");
        for (String title : new String[]{"Alps", "Beach", "City"}) {
            // Added in this order, so All Videos starts as Alps, Beach, City.
            addFavourite(title, "Trips");
        }
        assertEquals(Arrays.asList("Alps", "Beach", "City"), favouriteTab(null));
        // Cancel drops the dragged order.
        press(dragThirdToTop(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Alps", "Beach", "City"), favouriteTab(null));

        press(dragThirdToTop(), DialogInterface.BUTTON_POSITIVE);
        // OK applies the new order to the shown list at once, without reopening the tab.
        assertEquals(Arrays.asList("City", "Alps", "Beach"), listTitles(main));
        // A fresh MainActivity reads the saved order back.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("City", "Alps", "Beach"), favouriteTab(null));

        // A playlist keeps its own order
        favouriteTab("Trips");
        // Trips is reordered on its own, while All Videos keeps the order it already had.
        press(dragThirdToTop(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("City", "Alps", "Beach"), favouriteTab("Trips"));
        assertEquals(Arrays.asList("City", "Alps", "Beach"), favouriteTab(null));
    }

    // Holds the drag list's third row past the long-press time, moves it above the first and lets go
    private AlertDialog dragThirdToTop() {
        AlertDialog dialog = dialogOf(main.findViewById(R.id.favoriteDrag));
        AbsListView list = (AbsListView) dialog.findViewById(R.id.grid);
        layout(list);
        View third = list.getChildAt(2);
        // Touch down at the vertical middle of the third row.
        touch(list, MotionEvent.ACTION_DOWN, third.getTop() + third.getHeight() / 2);
        // The clock runs 50 ms past the long-press timeout, so the long press fires and the drag
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // A y of 1 lies within the first row, above its middle, so the dragged row drops to the
        // top.
        touch(list, MotionEvent.ACTION_MOVE, 1);
        touch(list, MotionEvent.ACTION_UP, 1);
        // Laid out again so that getChildAt reflects the new order.
        layout(list);
        assertEquals("City", texts(list.getChildAt(0)));
        return dialog;
    }

    /**
     * Down time and event time are the same; x is fixed at 100 and only y varies.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /**
     * Moves the main looper's clock on by one second, running every post due by then, delayed ones
     * included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Waits as idleUntil does, while the clock runs on for delayed posts
    private static boolean waitFor(BooleanSupplier condition) {
        // Each check is preceded by a one-second idle.
        return idleUntil(() -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    /**
     * Idles after the click so that work posted by the button has run before the caller checks.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * The dialog the click shows is taken as the latest one, so no other dialog may open in
     * between.
     */
    private static AlertDialog dialogOf(View button) {
        button.performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void tab(int index) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tl_3);
        // Another tab is selected first, tab 2 before tab 0 and otherwise tab 0, so the target tab
        // is opened afresh and reloads.
        tabs.getChildAt(index == 0 ? 2 : 0).performClick();
        idle();
        tabs.getChildAt(index).performClick();
        idle();
    }

    // Opens the Favorite tab afresh on the given playlist (null: all videos) and reads its titles
    private List<String> favouriteTab(String playlist) {
        tab(2);
        Spinner spinner = (Spinner) main.findViewById(R.id.spinnerPlaylist);
        // Index 0 is All Videos; a playlist's index is looked up in the spinner's current entries.
        spinner.setSelection(playlist == null ? 0 : spinnerEntries().indexOf(playlist));
        idle();
        return listTitles(main);
    }

    private List<String> spinnerEntries() {
        Spinner spinner = (Spinner) main.findViewById(R.id.spinnerPlaylist);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }

    /**
     * Reads only the rows laid out as children, so titles scrolled off screen are not seen.
     */
    private static List<String> listTitles(Activity activity) {
        AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private View videoRow(String title) {
        tab(0);
        // Switches to All Video and waits for the title, then finds the row by its index among the
        // laid-out rows.
        assertTrue(waitFor(() -> listTitles(main).contains(title)));
        return ((AbsListView) main.findViewById(R.id.grid)).getChildAt(listTitles(main).indexOf(title));
    }

    // The menu the All Video list opens for a video
    private Activity videoMenu(String title) {
        videoRow(title).findViewById(R.id.menuButton).performClick();
        return startNext(main);
    }

    // The menu the Favorite tab opens for a favourite
    private Activity favouriteMenu(String title) {
        // Reopens the Favorite tab on All Videos and uses the title's index to reach its row.
        int row = favouriteTab(null).indexOf(title);
        ((AbsListView) main.findViewById(R.id.grid)).getChildAt(row).findViewById(R.id.menuButton).performClick();
        return startNext(main);
    }

    // The player's track menu, with the track the list hands the player and the player's extras
    private Activity playerMenu(String title) {
        // Taps the row to capture the player intent, then takes the track at EXTRA_POSITION from
        // its list.
        videoRow(title).findViewById(R.id.llVideo).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        MediaItem track = player.<MediaItem>getParcelableArrayListExtra("EXTRA_VIDEOS").get(player.getIntExtra("EXTRA_POSITION", 0));
        // The menu is built directly, with flags marking the track as not a favourite and as
        // coming from the player.
        return Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)
                .putExtra("EXTRA_TRACK", (android.os.Parcelable) track)
                .putExtra("EXTRA_IS_FAVORITE", false).putExtra("EXTRA_IS_FROM_PLAYER", true)).setup().get();
    }

    private Activity addScreen(String title) {
        // Returns the pick screen that the video menu's add entry starts.
        Activity menu = videoMenu(title);
        menu.findViewById(R.id.menuAddToFavorite).performClick();
        return startNext(menu);
    }

    private void addFavourite(String title, String playlist) {
        pick(addScreen(title), playlist);
    }

    // Taps the playlist in a pick screen (null: OK) and waits for the screen to close
    private static void pick(Activity screen, String playlist) {
        // null means confirm with OK instead of choosing a playlist.
        if (playlist == null) {
            screen.findViewById(R.id.ok).performClick();
        } else {
            // Waits for the playlist's row to appear, then clicks it by position.
            assertTrue(waitFor(() -> listTitles(screen).contains(playlist)));
            AbsListView list = (AbsListView) screen.findViewById(R.id.grid);
            int row = listTitles(screen).indexOf(playlist);
            list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        }
        // Every pick ends with the screen finishing, or the assertion fails.
        assertTrue(waitFor(screen::isFinishing));
    }

    // Names a playlist on the screen the pick screen's new button starts and hands its answer back
    private static Activity makePlaylist(Activity pick, String name) {
        // The new button starts MakePlaylistActivity for a result.
        pick.findViewById(R.id.newButton).performClick();
        Intent intent = shadowOf(pick).getNextStartedActivityForResult().intent;
        Activity make = Robolectric.buildActivity(MakePlaylistActivity.class, intent).setup().get();
        ((EditText) make.findViewById(R.id.playlist)).setText(name);
        make.findViewById(R.id.create).performClick();
        // Only a finished make screen has a result to hand back, and an empty name leaves it open.
        if (make.isFinishing()) {
            shadowOf(pick).receiveResult(intent, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        }
        return make;
    }

    private int mediaRows() {
        // Counts every video row in the external media store.
        Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private List<String> lastViewed() {
        // Returns the track_id of each history row, in the order the provider gives them.
        Cursor c = app.getContentResolver().query(MyProvider.lastViewUri, new String[]{"track_id"}, null, null, null);
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }
}
