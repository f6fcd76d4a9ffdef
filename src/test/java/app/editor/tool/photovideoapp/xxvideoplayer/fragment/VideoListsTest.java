/*
 * Checks the main screen's video lists against four seeded videos, two in Movies and two in
 * Camera. Each video has its own length, date and size, so every sort key yields a distinct order.
 * Tests start MainActivity, switch tabs through the tab strip, then lay out the list and read its
 * rows as one space-joined title string, idling the main looper until it matches. Other tests
 * build the video menus from captured intents, stub the media retriever's metadata and frames, and
 * register package resolutions so that view and share intents find a target.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.CategoryActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MainActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivitymain;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.player_video.VideoPlayerActivity_marwella;
import app.editor.tool.photovideoapp.xxvideoplayer.service.SetupService;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;
import stubs.host.Host;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's video lists (All Video, Folder, Search), opening a video, covers and the video menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    private Application app;
    /**
     * Alpha's file, used in path checks and deleted by one test.
     */
    private File alpha;

    @Before
    public void videosInTwoFolders() throws Exception {
        app = RuntimeEnvironment.getApplication();
        grantStorage();
        Host.installMediaStore();
        File movies = new File(app.getExternalFilesDir(null), "Movies");
        File camera = new File(app.getExternalFilesDir(null), "Camera");
        // Each sort key puts the four in another order.
        Host.addVideo(app, movies, "Alpha.mp4", 30000, 1700200000, 4096);
        Host.addVideo(app, movies, "Beach.mp4", 40000, 1700400000, 2048);
        Host.addVideo(app, camera, "City.mp4", 20000, 1700100000, 3072);
        Host.addVideo(app, camera, "Dunes.mp4", 10000, 1700300000, 1024);
        alpha = new File(movies, "Alpha.mp4");
    }

    private static AbsListView list(View root) {
        // Laid out before returning, so that its row children exist.
        AbsListView list = (AbsListView) root.findViewById(R.id.grid);
        layout(list);
        return list;
    }

    private static String titles(View root) {
        // Joins the titles of the laid-out rows with single spaces, for example "Alpha Beach City
        // Dunes".
        StringBuilder out = new StringBuilder();
        AbsListView list = list(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(out.length() > 0 ? " " : "").append(texts(list.getChildAt(i).findViewById(R.id.title)));
        }
        return out.toString();
    }

    private static void assertList(String expected, View root) {
        // Waits for the grid to exist and match; if the wait ends without a match, the assertion
        // below fails and shows both strings.
        idleUntil(() -> root.findViewById(R.id.grid) != null && expected.equals(titles(root)));
        assertEquals(expected, titles(root));
    }

    private static void tab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(position).performClick();
        // Runs only the posts due now, without moving the clock, so delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View decor(Activity activity) {
        // The whole window, so a list inside any fragment can be found.
        return activity.getWindow().getDecorView();
    }

    @Test
    public void allVideoSortsEachWayAndKeepsTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Positions 0 to 7 sort by name up and down, by date newest then oldest, by length
        // shortest then longest, and by size smallest then largest; for example, sizes 4096, 3072,
        // 2048 and 1024 give Alpha City Beach Dunes at position 7.
        String[] orders = {"Alpha Beach City Dunes", "Dunes City Beach Alpha", "Beach Dunes Alpha City",
                "City Alpha Dunes Beach", "Dunes City Alpha Beach", "Beach Alpha City Dunes",
                "Dunes Beach City Alpha", "Alpha City Beach Dunes"};
        for (int i = 0; i < orders.length; i++) {
            ((Spinner) main.findViewById(R.id.spinner)).setSelection(i);
            assertList(orders[i], decor(main));
        }
        // A list given up takes its loader with it: only the shown one's is left.
        assertNotNull(main.getLoaderManager().getLoader(VideoFragment.videoLoaderId - 1));
        assertNull(main.getLoaderManager().getLoader(VideoFragment.videoLoaderId - 2));
        // At position 7 the first row is Alpha, with its date text and its 4096 bytes shown as 4
        // KB.
        assertEquals("Alpha Date: 2023-11-17 00:30 4 KB", texts(list(decor(main)).getChildAt(0)));
        // Folder and straight back, while its folders still load: the sort choice comes back.
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(1).performClick();
        tab(main, 0);
        assertList(orders[7], decor(main));
        // The spinner position is restored as well, not only the order.
        assertEquals(7, ((Spinner) main.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void folderSpinnerOffersAllAndEachFolderAndKeepsTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 1);
        Spinner folders = (Spinner) main.findViewById(R.id.spinner);
        // The folder spinner gets its adapter only after the folder load, hence the wait.
        assertTrue(idleUntil(() -> folders.getAdapter() != null));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            names.add((String) folders.getAdapter().getItem(i));
        }
        // All comes first; the folder names after it come in no fixed order, so they are compared
        // sorted.
        assertEquals("All", names.get(0));
        assertEquals(Arrays.asList("Camera", "Movies"), names.subList(1, 3).stream().sorted().collect(Collectors.toList()));
        assertList("Alpha Beach City Dunes", decor(main));
        folders.setSelection(names.indexOf("Movies"));
        // Movies holds Alpha and Beach, and Camera holds City and Dunes.
        assertList("Alpha Beach", decor(main));
        folders.setSelection(names.indexOf("Camera"));
        assertList("City Dunes", decor(main));
        tab(main, 0);
        assertList("Alpha Beach City Dunes", decor(main));
        tab(main, 1);
        // Back on Folder, the Camera choice is still applied.
        assertList("City Dunes", decor(main));
    }

    @Test
    public void searchSuggestsAndListsMatchesByEachWay() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 3);
        AutoCompleteTextView input = (AutoCompleteTextView) main.findViewById(R.id.autocomplete);
        View results = main.findViewById(R.id.searchResultLayout);
        // Suggestions while typing; picking one searches its title.
        input.requestFocus();
        input.setText("e");
        // The letter e appears in Beach and Dunes only, giving two suggestions.
        assertTrue(idleUntil(() -> input.getAdapter().getCount() == 2));
        CursorAdapter suggestions = (CursorAdapter) input.getAdapter();
        assertEquals("Beach Dunes", texts(suggestions.getDropDownView(0, null, null)) + " "
                + texts(suggestions.getDropDownView(1, null, null)));
        input.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // The second suggestion is selected and completed into the text, which runs a search for
        // Dunes.
        input.setListSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        input.performCompletion();
        assertEquals("Dunes", input.getText().toString());
        assertList("Dunes", results);
        // The search button, the keyboard's action, an empty search.
        input.setText("a");
        main.findViewById(R.id.searchButton).performClick();
        assertList("Alpha Beach", results);
        input.setText("it");
        // The keyboard's action id is taken from the view's ime options; the search "it" matches
        // City only.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertList("City", results);
        // An empty search lists all four videos.
        input.setText("");
        main.findViewById(R.id.searchButton).performClick();
        assertList("Alpha Beach City Dunes", results);
        // Voice: the results are offered, a picked one is searched; no result says nothing was found.
        main.findViewById(R.id.voiceButton).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bitch", "beach"))));
        ListView offered = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Two results are offered, and the one at index 1 is picked.
        offered.performItemClick(null, 1, 1);
        assertEquals("beach", input.getText().toString());
        // The lower-case beach still finds Beach.
        assertList("Beach", results);
        main.findViewById(R.id.voiceButton).performClick();
        // An empty result list toasts Nothing found.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowPlaysTheListFromItOrViewsTheFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertList("Alpha Beach City Dunes", decor(main));
        // Row 1 is Beach in name order.
        list(decor(main)).getChildAt(1).findViewById(R.id.llVideo).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity_marwella.class.getName(), play.getComponent().getClassName());
        ArrayList<MediaItem> videos = play.getParcelableArrayListExtra("EXTRA_VIDEOS");
        // The whole list of four goes to the player, with EXTRA_POSITION pointing at Beach.
        assertEquals(4, videos.size());
        assertEquals("Beach", videos.get(play.getIntExtra("EXTRA_POSITION", -1)).getTitleText());

        // In-app player off: the system's viewer for the file, or "file not found". A file:// URI
        // leaves the app only under a target below 24.
        assertEquals(23, app.getApplicationInfo().targetSdkVersion);
        // Turns the in-app player off, so a tap goes to the system viewer.
        BaseActivity.mainVideoViewer = false;
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(alpha), "video/mp4");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        // Registers a viewer for this exact VIEW intent so that it resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        list(decor(main)).getChildAt(0).findViewById(R.id.llVideo).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(alpha), started.getData());
        // With the file gone, a tap only toasts and starts nothing.
        assertTrue(alpha.delete());
        list(decor(main)).getChildAt(0).findViewById(R.id.llVideo).performClick();
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void setupServiceWritesCoversThatRowsShow() {
        // The host's decoder: metadata and a middle frame for Alpha only.
        String path = alpha.getAbsolutePath();
        // Keys 18, 19 and 9 are the retriever's video width, video height and duration keys,
        // giving 320 by 240 and 30000 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, 18, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, 19, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "30000");
        // 15000000 microseconds is 15 s, half of the 30000 ms length, so this is the middle frame.
        ShadowMediaMetadataRetriever.addFrame(path, 15000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        File cover = new File(app.getDir("covers", 0), CoverCache.coverFileName(path));
        // Runs the service as a started service, then waits for the cover file to appear.
        Robolectric.buildService(SetupService.class, new Intent(app, SetupService.class)).create().startCommand(0, 1);
        assertTrue(idleUntil(cover::exists));
        // Only Alpha has a frame, so exactly one cover is written.
        assertEquals(1, cover.getParentFile().list().length);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertList("Alpha Beach City Dunes", decor(main));
        // Picasso hands its results over in batches 200 ms apart, on the looper's clock.
        assertTrue(idleUntil(() -> {
            // Each pass moves the clock 100 ms, so the batched image delivery comes due within two
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) list(decor(main)).getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null;
        }));
        // Beach has no frame, so its row gets no cover drawable.
        assertNull(((ImageView) list(decor(main)).getChildAt(1).findViewById(R.id.thumbnail)).getDrawable());
    }

    /** The menu's share button opens the chooser for a SEND of a video carrying Alpha's file. */
    private void assertSharesAlpha(Activity menu, int button) {
        menu.findViewById(button).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", shared.getType());
        assertEquals(Uri.parse("file:///" + alpha.getAbsolutePath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void videoMenuShowsInfoSharesOpensAndShowsTheFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertList("Alpha Beach City Dunes", decor(main));
        // The row's menu button starts MenuActivitymain, which is built from that captured intent.
        list(decor(main)).getChildAt(0).findViewById(R.id.menuButton).performClick();
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        MenuActivitymain menu = Robolectric.buildActivity(MenuActivitymain.class, menuIntent).setup().get();

        // Info: the host can read the media's frame size and length.
        DataSource.setFileDescriptorTransform((fd, offset) -> "alpha");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("alpha"), 18, "640");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("alpha"), 19, "360");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("alpha"), 9, "30000");
        menu.findViewById(R.id.menuInfo).performClick();
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // 30000 ms shows as 00:30, and 4096 bytes show as 4.0 KB.
        assertTrue(info, info.startsWith("Width: 640\nHeight: 360\nDuration: 00:30\nSize: 4.0 KB\n"));
        assertTrue(info, info.contains("Modified: ") && info.endsWith("Path: " + alpha.getAbsolutePath() + "\n"));
        // ... and when it cannot: the file's own details still show.
        ShadowMediaMetadataRetriever.reset();
        menu.findViewById(R.id.menuInfo).performClick();
        info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info, info.contains("Size: 4.0 KB\n") && info.contains("Path: " + alpha.getAbsolutePath()));

        // A target for a video SEND is registered so that the share intent resolves.
        Intent share = new Intent(Intent.ACTION_SEND).setType("video/*");
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "mail";
        target.activityInfo.name = "Mail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, target);
        assertSharesAlpha(menu, R.id.menuShareLink);
        // MenuActivity, opened with the same intent, shares through its own button.
        assertSharesAlpha(Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get(), R.id.linshare);

        // A fresh menu is built for each action.
        menu = Robolectric.buildActivity(MenuActivitymain.class, menuIntent).setup().get();
        menu.findViewById(R.id.menuOpenVideo).performClick();
        Intent play = shadowOf(menu).getNextStartedActivity();
        ArrayList<MediaItem> videos = play.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals(alpha.getAbsolutePath(), videos.get(0).getDuration());

        menu = Robolectric.buildActivity(MenuActivitymain.class, menuIntent).setup().get();
        // The category entry names Alpha's folder.
        assertEquals("Movies", ((TextView) menu.findViewById(R.id.menuCategory)).getText().toString());
        menu.findViewById(R.id.menuCategory).performClick();
        // Tapping it opens CategoryActivity, which lists only that folder's videos.
        Activity folder = startNext(menu);
        assertTrue(folder instanceof CategoryActivity);
        assertList("Alpha Beach", decor(folder));
    }
}
