/*
 * Plays a list of local video files on a SurfaceView through one MediaPlayer, with a
 * PlaybackController for on-screen controls and a horizontal list for picking tracks. onCreate
 * reads the list and the starting position from the intent, rotates the list so that item sits at
 * index 0, and builds the player. Playback only begins once surfaceCreated attaches the surface
 * and calls prepareVideo; onPrepared then binds the controller, sizes the surface and starts.
 * Next, previous and list taps each stop and reset the player, prepare the new item and move the
 * list highlight. The paused flag, kept by onResume and onStop, decides whether surface creation
 * re-prepares and whether a finished video advances, and an interstitial ad is requested on the
 * final back press and shown as soon as it loads.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.player_video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.MenuActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.TrackListAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads.PublisherInterstitial;
import app.editor.tool.photovideoapp.xxvideoplayer.views.HorizontalListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity_marwella extends Activity implements MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback,
        PlaybackController.PlayerControl {

    private HorizontalListView playlistView;
    private TrackListAdapter playlistAdapter;

    private ArrayList<MediaItem> playlist;

    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private PlaybackController mediaController;
    private SurfaceView videoSurface;
    /**
     * Index into the rotated playlist, not into the list the intent carried; onCreate sets it to
     * 0.
     */
    private int currentIndex;
    private MediaItem currentVideo;
    /**
     * True between onStop and onResume; it blocks auto-advance on completion and re-preparation in
     * surfaceCreated.
     */
    private boolean paused;
    /**
     * Kept here because each track gets a fresh controller; onPrepared copies it to both the
     * player and the new controller.
     */
    private boolean repeat;
    private boolean fromLastView;

    /**
     * Read once in onCreate, so the sizing in both orientations uses the dimensions the display
     * reported at launch.
     */
    private int screenHeight;
    private int screenWidth;
    private PublisherInterstitial interstitialAd;
    private boolean loaded = false;

    /**
     * Builds a fresh controller for the track, then loads the file whose path is the string
     * returned by getDuration(). The player must be idle here, so callers reset it first;
     * prepare() blocks until the file is ready, and the onPrepared listener set in surfaceCreated
     * then starts playback. An empty or missing path toasts and finishes the activity, while an
     * exception from the player only toasts and leaves the activity open.
     */
    private void prepareVideo(MediaItem track) {
        mediaController = new PlaybackController(this, track);
        try {
            String path = track.getDuration();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } else {
                Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                finish();
            }
            if (fromLastView) {
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.cannot_play_video) + "\n" + currentVideo.getTitleText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves the adapter's highlight to currentIndex and redraws the list; called after every track
     * change.
     */
    private void refreshList() {
        playlistAdapter.setSelectedPosition(currentIndex);
        playlistAdapter.notifyDataSetChanged();
    }

    private void readScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        screenHeight = size.y;
        screenWidth = size.x;
    }

    /**
     * stop() then reset() returns the player to its idle state, which setDataSource in
     * prepareVideo requires before a new track is loaded.
     */
    private void stopPlayback() {
        mediaPlayer.stop();
        mediaPlayer.reset();
    }

    private int getOrientation() {
        return this.getResources().getConfiguration().orientation;
    }


    /**
     * The listener shows the ad the moment loading finishes, so display never waits for a separate
     * call; loading itself is started only by showAd.
     */
    private void setupAd() {
        interstitialAd = new PublisherInterstitial(this);

        interstitialAd.setAdListener(new PublisherInterstitial.AdEventListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("adload finish", " ");
                interstitialAd.show();

            }

            @Override
            public void onAdFailedToLoad(String s) {
                super.onAdFailedToLoad(s);
                Log.e("error", " " + s);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * Only starts a load and leaves the showing to onAdLoaded; when an ad is already loaded,
     * nothing is requested or shown here.
     */
    private void showAd() {
        if (interstitialAd != null) {
            if (!interstitialAd.isLoaded()) {
                Log.e("adload start", " ");
                interstitialAd.loadAd();
            }
        }
    }


    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public boolean canPause() {
        return true;
    }


    /**
     * Flips the flag and swaps the button icon; the player gets the new looping value only if it
     * exists, and onPrepared reapplies it for each new track.
     */
    @Override
    public void toggleRepeat(ImageView v) {
        repeat = !repeat;
        v.setImageResource(repeat ? R.drawable.menu_repeate_hover : R.drawable.menu_nopeate);
        if (mediaPlayer != null)
            mediaPlayer.setLooping(repeat);
    }

    /**
     * Tags the track with the stream value "xxvideo" and hands it to MenuActivity as a
     * Serializable extra, flagged as not a favorite and as opened from the player.
     */
    @Override
    public void openTrackMenu(MediaItem track) {
        track.setStream("xxvideo");
        startActivity(new Intent(this, MenuActivity.class)
                .putExtra("EXTRA_TRACK", (Serializable) track)
                .putExtra("EXTRA_IS_FAVORITE", false).putExtra("EXTRA_IS_FROM_PLAYER", true));
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /***********************************************
     * MediaPlayer controls
     *********************************************/
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekForward() {
        // Positions are in milliseconds, so this jumps 10 s past the current point; seekBackward
        // below moves 10 s back the same way.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
    }

    /**
     * The index is advanced before the bounds check. On the last item (say index 2 of 3) it
     * becomes 3, and the activity stops the player and finishes instead of wrapping. Because
     * onCreate rotated the list, this walks the items after the one first chosen and then the ones
     * before it.
     */
    @Override
    public void playNext() {
        currentIndex++;
        if (currentIndex < playlist.size()) {
            stopPlayback();
            currentVideo = playlist.get(currentIndex);
            prepareVideo(currentVideo);
            refreshList();
        } else {
            stopPlayback();
            finish();
        }
    }

    @Override
    public void pausePlayback() {
        mediaPlayer.pause();
    }

    @Override
    public void seekBackward() {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
    }

    @Override
    public void playPrevious() {
        // Mirror of playNext: stepping back from index 0 gives -1, which stops the player and
        // finishes the activity.
        currentIndex--;
        if (currentIndex >= 0) {
            stopPlayback();
            currentVideo = playlist.get(currentIndex);
            prepareVideo(currentVideo);
            refreshList();
        } else {
            stopPlayback();
            finish();
        }
    }

    @Override
    public void setVolume(int percent) {
        // Maps a 0 to 100 percent value to MediaPlayer's 0.0 to 1.0 scalar and applies it to both
        // channels; 50 becomes 0.5f.
        float volume = (float) (percent / 100.00);
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void toggleTrackList() {
        int visibility = playlistView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        playlistView.setVisibility(visibility);
    }

    @Override
    public void startPlayback() {
        mediaPlayer.start();
    }

    @Override
    public void onControlsShown() {
    }

    /**
     * Back works in layers. With the controls showing, it hides them and also falls through to
     * hiding the track list. With only the list open, it hides the list. With neither open, it
     * performs the normal back, requests the ad and finishes, returning before the list line.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        } else if (playlistView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            showAd();
            finish();
            return;
        }
        playlistView.setVisibility(View.GONE);
    }

    /**
     * Recomputes the surface size for the new orientation with the same rules as onPrepared.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // On a 1080x1920 screen read in portrait, a 3840x1600 video has ratio 2.4, above
            // 1920/1080 ≈ 1.78. The surface then gets width 1920 and height (int)(1920 / 2.4) =
            // 800, divided by 1.5 and truncated to 533. A ratio at or below 1.78 takes the full
            // screen size.
            float videoRatio = (float) videoWidth / (float) videoHeight;


            if (videoRatio > (float) (screenHeight) / (float) (screenWidth)) {
                lp.width = screenHeight;
                lp.height = (int) ((int) (screenHeight / videoRatio) / 1.5);
            } else {
                lp.width = screenWidth;
                lp.height = screenHeight;
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Here the ratio is height over width. On the same screen a 1920x1080 video gives
            // 0.5625, and 1920 * 0.5625 = 1080 is not below screenWidth 1080. The else branch then
            // sets width 1080 / 0.5625 = 1920 and height 1080.
            double videoRatio = (double) videoHeight / (double) videoWidth;

            if (screenWidth > (int) ((double) (screenHeight) * videoRatio)) {
                lp.width = screenHeight;
                lp.height = (int) ((double) (screenHeight) * videoRatio);
            } else {
                lp.width = (int) ((double) (screenWidth) / videoRatio);
                lp.height = screenWidth;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this activity's window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupAd();
        readScreenSize();


        fromLastView = getIntent().getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

        // The list, the start position and the last-view flag come from the launching intent;
        // AppUtils.playVideo sends a one-item list with position 0.
        playlist = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        currentIndex = getIntent().getIntExtra("EXTRA_POSITION", 0);


        // Rotate the list so that the selected video comes first
        if (playlist.size() > 1) {
            // The subList views are copied into a new list before the field is replaced. For
            // example, [A, B, C, D] with position 2 becomes [C, D, A, B], and the index then
            // resets to 0. A one-item list skips the copy but still resets the index.
            List<MediaItem> fromSelected = playlist.subList(currentIndex, playlist.size());
            List<MediaItem> beforeSelected = playlist.subList(0, currentIndex);
            playlist = new ArrayList<MediaItem>();
            playlist.addAll(fromSelected);
            playlist.addAll(beforeSelected);
        }
        currentIndex = 0;

        setContentView(R.layout.activity_video_player);
        videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        playlistView = (HorizontalListView) findViewById(R.id.hlv);

        playlistAdapter = new TrackListAdapter(this, playlist);
        playlistView.setAdapter(playlistAdapter);

        playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
                // A tap plays the item at once: the player is stopped and reset before the new
                // item is prepared, then the list is hidden and the highlight moved.
                currentIndex = index;
                currentVideo = playlist.get(currentIndex);
                stopPlayback();
                prepareVideo(currentVideo);
                playlistView.setVisibility(View.GONE);
                refreshList();
            }
        });

        playlistView.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener () {
            @Override
            public boolean onItemLongClick (AdapterView<?> adapter, View view, int index, long id) {
                openTrackMenu(playlist.get(index));
                // Returning true consumes the long press, so the tap handler does not also start
                // the item.
                return true;
            }
        });

        // Registering the callback is what eventually starts playback, since nothing is prepared
        // until surfaceCreated runs.
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);

        currentVideo = playlist.get(currentIndex);
        mediaPlayer = new MediaPlayer();
        // Auto-advance is decided once here from the shared flag, and a later change to the flag
        // does not affect this player. While the activity is stopped, a finished video is left as
        // it is.
        if (BaseActivity.switchToNextVideo) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (!paused) {
                        playNext();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        // The controller's progress updates read the player: they stop before it is released.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaPlayer.release();
        super.onDestroy();
    }

    /***********************************************
     * MediaPlayer events
     *********************************************/
    @Override
    public void onPrepared(MediaPlayer player) {
        // The controller built in prepareVideo is bound to this activity as its player control and
        // anchored to the surface's container.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((RelativeLayout) findViewById(R.id.videoSurfaceContainer));
        // reset() turned looping off and the new controller shows repeat off: carry repeat over.
        mediaPlayer.setLooping(repeat);
        mediaController.setRepeat(repeat);

        // Sizing follows the same portrait and landscape rules as onConfigurationChanged, using
        // the orientation current at preparation time.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int orientation = this.getOrientation();

        ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            float videoRatio = (float) videoWidth / (float) videoHeight;

            if (videoRatio > (float) (screenHeight) / (float) (screenWidth)) {
                lp.width = screenHeight;
                lp.height = (int) ((int) (screenHeight / videoRatio) / 1.5);
            } else {
                lp.width = screenWidth;
                lp.height = screenHeight;
            }
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            double videoRatio = (double) videoHeight / (double) videoWidth;

            if (screenWidth > (int) ((double) (screenHeight) * videoRatio)) {
                lp.width = screenHeight;
                lp.height = (int) ((double) (screenHeight) * videoRatio);
            } else {
                lp.width = (int) ((double) (screenWidth) / videoRatio);
                lp.height = screenWidth;
            }
        }

        mediaPlayer.start();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Marks the activity stopped so that a completion does not advance and surfaceCreated
        // leaves the player alone.
        paused = true;
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch shows the controls once a track has been prepared; returning false leaves the
        // event unconsumed.
        PlaybackController controller = mediaController;
        if (mediaController != null) {
            mediaController.show();
        } else if (controller != null && controller.isShowing()) {
            controller.hide();
        }

        return false;
    }

    /***********************************************
     * SurfaceView events
     *********************************************/
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, and re-prepares the current video unless the
        // activity is stopped. A surface made again after the screen was away finds the player
        // still holding the video, so it goes back to idle first.
        try {
            // The listener and stream type are set before prepareVideo runs, so its prepare()
            // reports back to onPrepared.
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            if (!paused) {
                mediaPlayer.reset();
                prepareVideo(currentVideo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.cannot_play_video) + "\n" + currentVideo.getTitleText(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
