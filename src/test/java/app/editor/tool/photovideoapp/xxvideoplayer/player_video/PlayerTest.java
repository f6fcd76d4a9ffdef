/*
 * Drives the video player screen through its controls and checks the results on the MediaPlayer
 * that Robolectric creates for it. setUp writes three empty files a, b and c, gives each a 60
 * second length in ShadowMediaPlayer, and keeps the newest player in the player field, so after a
 * track change the field points at the new one. open builds the screen on a position, and
 * surfaceCreated then fires the surface callbacks by hand. click and control find views by content
 * description, and click runs the posted work after each action. The tests read back the playing
 * title, looping, volume, position, icons and lifecycle state.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.views.HorizontalListView;

import static app.editor.tool.photovideoapp.xxvideoplayer.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * This list is passed to the player as EXTRA_VIDEOS, and a test may append to it before
     * calling open.
     */
    private final ArrayList<MediaItem> videos = new ArrayList<>();
    private MediaPlayer player;
    private VideoPlayerActivity_marwella activity;
    /**
     * Kept so that tests can drive the screen's lifecycle after open.
     */
    private ActivityController<VideoPlayerActivity_marwella> screen;

    @Before
    public void setUp() throws IOException {
        grantStorage();
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        for (String name : new String[]{"a", "b", "c"}) {
            File file = new File(dir, name + ".mp4");
            // The file only has to exist; its length comes from the media info registered next.
            new FileOutputStream(file).close();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            videos.add(item(name, file.getPath()));
        }
        // Runs for every MediaPlayer created, so player always holds the latest one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = p);
    }

    /** A row as CursorFragment builds it: the file path goes into duration. */
    private static MediaItem item(String title, String path) {
        MediaItem video = new MediaItem();
        // The id is the title's hash code as text, so a, b and c get distinct ids.
        video.setTrackId(title.hashCode() + "");
        video.setTitle(title);
        video.setDuration(path);
        video.setArtwork("01:00");
        video.setStream("xxvideo");
        return video;
    }

    /** Opens the player as the lists do, on the video at position, and lets the surface come up. */
    private VideoPlayerActivity_marwella open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity_marwella.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", position);
        // setup() takes the activity through create, start and resume, but no surface exists until
        // surfaceCreated runs.
        screen = Robolectric.buildActivity(VideoPlayerActivity_marwella.class, intent).setup();
        activity = screen.get();
        surfaceCreated();
        return activity;
    }

    private void surfaceCreated() {
        SurfaceView surface = activity.findViewById(R.id.videoSurface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The callback list is copied because a callback may add or remove callbacks while the
        // loop runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs what the callbacks posted to the main looper, then lays out the window so that the
        // controls have sizes.
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
    }

    private View control(String name) {
        // The search starts at the decor view so a control anywhere in the window is found.
        View found = find(activity.getWindow().getDecorView(), name);
        assertNotNull("no control " + name, found);
        return found;
    }

    /** The controls may be hidden, so this walks the tree itself. */
    private static View find(View view, String name) {
        // String.valueOf turns a missing description into "null", so a view without one never
        // matches a control name. The search is depth first, and the first match wins.
        if (name.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void click(String name) {
        control(name).performClick();
        // Idling after the click runs whatever the click posted before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
    }

    private PlaybackController controller() {
        ViewGroup anchor = activity.findViewById(R.id.videoSurfaceContainer);
        // The controller is taken to be the last child of the surface container.
        return (PlaybackController) anchor.getChildAt(anchor.getChildCount() - 1);
    }

    private String playing() {
        for (MediaItem video : videos) {
            // Compares the player's data source with each video's path and returns null when none
            // matches.
            if (DataSource.toDataSource(video.getDuration()).equals(shadowOf(player).getDataSource())) {
                return video.getTitle();
            }
        }
        return null;
    }

    private int icon(String name) {
        // Reads the resource id the ImageView's drawable was created from, which tells the repeat
        // icons apart.
        return shadowOf(((ImageView) control(name)).getDrawable()).getCreatedFromResId();
    }

    /** Touches the list's row at index, holding it down for ms. */
    private static void press(View list, int index, long ms) {
        View row = ((ViewGroup) list).getChildAt(index);
        // The touch lands at the row's centre, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock by ms between down and up separates a tap (0 ms) from a long press
        // (1000 ms in the track list test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long up = SystemClock.uptimeMillis();
        // The up event keeps the down time, as a real gesture does.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTappedVideoAndStartsIt() {
        open(1);
        // Position 1 in a, b, c is b.
        assertEquals("b", playing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void comingBackFromAwayPlaysTheVideoAgain() {
        open(1);
        // As on a device, the player refuses a call its state does not allow.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The screen leaves and comes back through a full stop and restart, and then the surface
        // is created again.
        screen.pause().stop().restart().resume();
        surfaceCreated();
        assertEquals("b", playing());
        assertTrue(player.isPlaying());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPauseSeekAndJumpsActOnPlayer() {
        open(0);
        // The video is already playing after open, so the first click pauses it and the second
        // resumes it.
        click("play");
        assertFalse(player.isPlaying());
        click("play");
        assertTrue(player.isPlaying());

        SeekBar seek = (SeekBar) control("seek");
        // x is the midpoint of the bar's track inside its padding, so the touch lands on half of
        // 60000 ms, which is 30000.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition(), 100);

        click("forward");
        // Forward adds 10000 ms, taking 30000 to 40000, and two rewinds of 10000 each then reach
        // 20000; positions are checked within 100 ms.
        assertEquals(40000, player.getCurrentPosition(), 100);
        click("rewind");
        click("rewind");
        assertEquals(20000, player.getCurrentPosition(), 100);
    }

    @Test
    public void nextAndPreviousFinishPastEitherEnd() {
        open(1);
        // From b, next gives c and previous returns to b, and a second previous then closes the
        // screen instead of going to a.
        click("next");
        assertEquals("c", playing());
        assertTrue(player.isPlaying());
        click("previous");
        assertEquals("b", playing());
        click("previous");
        assertTrue(activity.isFinishing());

        // On a fresh screen at b, two nexts go to c and then wrap to a, and a third next closes
        // the screen.
        open(1);
        click("next");
        click("next");
        assertEquals("a", playing());
        click("next");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatTogglesLoopingAndIconAcrossTracks() {
        open(0);
        // Repeat starts off, with the menu_nopeate icon.
        assertEquals(R.drawable.menu_nopeate, icon("repeat"));
        click("repeat");
        assertTrue(player.isLooping());
        assertEquals(R.drawable.menu_repeate_hover, icon("repeat"));

        // The next video's player gets looping too, and the icon stays on.
        click("next");
        assertTrue(player.isLooping());
        assertEquals(R.drawable.menu_repeate_hover, icon("repeat"));
        click("repeat");
        assertFalse(player.isLooping());
        assertEquals(R.drawable.menu_nopeate, icon("repeat"));
    }

    @Test
    public void volumeSetsPlayerAndIsKeptForNextVideo() {
        open(0);
        click("volume");
        assertEquals(View.VISIBLE, control("volume_level").getVisibility());
        ((SeekBar) control("volume_level")).setProgress(40);
        // A volume bar progress of 40 becomes a player volume of 0.4, that is, progress over 100.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        click("next");
        // The level survives a track change, and also reopening the screen, which creates a new
        // player.
        assertEquals(40, ((SeekBar) control("volume_level")).getProgress());
        open(0);
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
    }

    @Test
    public void trackListTapPlaysAndLongPressOpensMenu() {
        open(0);
        HorizontalListView list = activity.findViewById(R.id.hlv);
        // Its scroll animation reposts itself at once; under a paused clock it would never end.
        list.setAnimationDuration(0);
        click("list");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The rows show the titles in list order.
        assertEquals("a b c", texts(list));

        // A 0 ms tap on the third row plays c and hides the list.
        press(list, 2, 0);
        assertEquals("c", playing());
        assertEquals(View.GONE, list.getVisibility());

        click("list");
        // A 1000 ms press on the second row opens MenuActivity for b, flagged as coming from the
        // player.
        press(list, 1, 1000);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("b", ((MediaItem) menu.getSerializableExtra("EXTRA_TRACK")).getTitle());
        assertTrue(menu.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false));

        // The menu floats: the player is only paused under it, and plays on once it closes.
        screen.pause();
        ActivityController<MenuActivity> shown = Robolectric.buildActivity(MenuActivity.class, menu).setup();
        assertTrue(shown.get().getWindow().isFloating());
        // Back is pressed on the menu and the menu is fully torn down before the player resumes; c
        // must still be playing with no error toast.
        shown.get().onBackPressed();
        shown.pause().stop().destroy();
        screen.resume();
        assertEquals("c", playing());
        assertTrue(player.isPlaying());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backHidesControllerThenListThenLeaves() {
        open(0);
        long now = SystemClock.uptimeMillis();
        // A touch on the decor view shows the controller.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        assertTrue(controller().isShowing());
        // Back works in layers: the first press hides the controller, the next hides the open
        // track list, and only the third finishes the screen.
        activity.onBackPressed();
        assertFalse(controller().isShowing());
        assertFalse(activity.isFinishing());

        click("list");
        View list = activity.findViewById(R.id.hlv);
        assertEquals(View.VISIBLE, list.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen must release the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void missingFileSaysSoAndCloses() {
        // A fourth row points at a path that does not exist, and the screen is opened on it at
        // position 3.
        videos.add(item("gone", "/nowhere/gone.mp4"));
        open(3);
        assertEquals(activity.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void endOfVideoPlaysNextOnlyWithNextVideoOn() {
        // The flag is static, so each half sets it before opening; idling 61 seconds runs past the
        // 60 second length.
        BaseActivity.switchToNextVideo = true;
        open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("b", playing());
        assertTrue(player.isPlaying());

        BaseActivity.switchToNextVideo = false;
        open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // With the flag off, the player is still on a after the video ends.
        assertEquals("a", playing());
    }
}
