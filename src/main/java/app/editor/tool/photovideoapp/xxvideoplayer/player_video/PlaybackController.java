/*
 * Builds the player's control overlay in code as a bottom bar with a hidden volume slider, a seek
 * row with time labels and a row of buttons. Each listener calls the PlayerControl given to
 * setMediaPlayer. show and hide start and stop two main-thread runnables on one Handler: one hides
 * the bar after a timeout, the other refreshes progress each second. setMediaPlayer and
 * setAnchorView must both run before show does anything.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.player_video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;

import java.util.Locale;

/**
 * The player's on-screen controls for one track, laid over the anchor view. Every control acts
 * through PlayerControl; the volume level is kept in MyApp so the next track starts with it.
 */
public class PlaybackController extends FrameLayout {

    /**
     * Implemented by the player; the controller reads playback state through it and never touches
     * the media player itself.
     */
    public interface PlayerControl {
        void startPlayback();

        void pausePlayback();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void seekForward();

        void seekBackward();

        void playNext();

        void playPrevious();

        void toggleRepeat(ImageView v);

        void setVolume(int percent);

        void toggleTrackList();

        void openTrackMenu(MediaItem track);

        void onControlsShown();
    }

    /**
     * Milliseconds the controls stay up after the last show(); each call restarts the count.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Handed to openTrackMenu when the menu button is tapped.
     */
    private final MediaItem track;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerControl player;
    /**
     * True from the first show until hide; it keeps progressRunnable looping and stops show from
     * starting a second loop.
     */
    private boolean showing;
    private ImageButton playButton;
    private ImageButton repeatButton;
    private SeekBar seekBar;
    private SeekBar volumeBar;
    private TextView currentTime;
    private TextView endTime;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself every 1000 ms while showing, so the time labels and seek bar advance during
     * playback.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (showing) {
                updateProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlaybackController(Context context, MediaItem track) {
        super(context);
        this.track = track;
        // Starts hidden, and only show makes it visible.
        setVisibility(GONE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(0xAA000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        volumeBar = new SeekBar(context);
        volumeBar.setContentDescription("volume_level");
        // The level is a percent, 0 to 100, sent to setVolume and stored in MyApp.
        volumeBar.setMax(100);
        volumeBar.setVisibility(GONE);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // On the first setMediaPlayer the bar is set before player is assigned, so that
                // setProgress skips this block and setMediaPlayer applies the volume itself.
                if (player != null) {
                    player.setVolume(progress);
                    MyApp.getInstance().setPlayerVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // A timeout of 0 keeps the controls up for the whole drag, and release brings back
                // the normal timeout.
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        bar.addView(volumeBar);

        LinearLayout progressRow = new LinearLayout(context);
        progressRow.setGravity(Gravity.CENTER_VERTICAL);
        currentTime = timeView(context);
        endTime = timeView(context);
        seekBar = new SeekBar(context);
        seekBar.setContentDescription("seek");
        // Progress is in thousandths of the duration, giving finer steps than a percent.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls from updateProgress, which would
                // otherwise seek back to where playback already is.
                if (fromUser && player != null) {
                    // The long cast prevents int overflow: a 3,000,000 ms track at progress 1000
                    // gives 3,000,000,000. At progress 250 of a 200,000 ms track the seek goes to
                    // 50,000 ms.
                    player.seekTo((int) ((long) player.getDuration() * progress / 1000));
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                show(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        progressRow.addView(currentTime);
        // Zero width with weight 1 lets the seek bar fill the space between the two time labels.
        progressRow.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        progressRow.addView(endTime);
        bar.addView(progressRow);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        button(buttons, "list", android.R.drawable.ic_menu_sort_by_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list, previous, next and menu buttons do not call show, so the running hide
                // timeout is not restarted.
                player.toggleTrackList();
            }
        });
        button(buttons, "previous", android.R.drawable.ic_media_previous).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playPrevious();
            }
        });
        button(buttons, "rewind", android.R.drawable.ic_media_rew).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.canSeekBackward()) {
                    player.seekBackward();
                }
                show();
            }
        });
        playButton = button(buttons, "play", android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    // While playing, a tap pauses only when canPause is true; otherwise it just
                    // refreshes the controls.
                    if (player.canPause()) {
                        player.pausePlayback();
                    }
                } else {
                    player.startPlayback();
                }
                show();
            }
        });
        button(buttons, "forward", android.R.drawable.ic_media_ff).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.canSeekForward()) {
                    player.seekForward();
                }
                show();
            }
        });
        button(buttons, "next", android.R.drawable.ic_media_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playNext();
            }
        });
        repeatButton = button(buttons, "repeat", R.drawable.menu_nopeate);
        repeatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleRepeat((ImageView) v);
                show();
            }
        });
        button(buttons, "volume", android.R.drawable.ic_lock_silent_mode_off).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the volume slider above the seek row, and show keeps the controls up for
                // a full timeout.
                volumeBar.setVisibility(volumeBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
                show();
            }
        });
        button(buttons, "menu", android.R.drawable.ic_menu_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.openTrackMenu(track);
            }
        });
        bar.addView(buttons);
    }

    private static TextView timeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 0, 16, 0);
        return view;
    }

    private static ImageButton button(LinearLayout row, String name, int icon) {
        ImageButton button = new ImageButton(row.getContext());
        button.setContentDescription(name);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Every button gets an equal share of the row width.
        row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Also applies the kept volume, so each track starts at the level last chosen. */
    public void setMediaPlayer(PlayerControl player) {
        // The level kept in MyApp is shown on the slider and then pushed to the player.
        int volume = MyApp.getInstance().getPlayerVolume();
        volumeBar.setProgress(volume);
        this.player = player;
        player.setVolume(volume);
    }

    /** Shows the repeat state the player carries over from the previous track. */
    public void setRepeat(boolean repeat) {
        repeatButton.setImageResource(repeat ? R.drawable.menu_repeate_hover : R.drawable.menu_nopeate);
    }

    /** Replaces the controller of the previous track, if one is still attached to the anchor. */
    public void setAnchorView(ViewGroup anchor) {
        // The loop walks backwards so removeViewAt does not shift the indices still to be checked.
        // hide also cancels the old controller's pending runnables.
        for (int i = anchor.getChildCount() - 1; i >= 0; i--) {
            if (anchor.getChildAt(i) instanceof PlaybackController) {
                ((PlaybackController) anchor.getChildAt(i)).hide();
                anchor.removeViewAt(i);
            }
        }
        anchor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controls for timeout ms; 0 keeps them up until hide(). */
    public void show(int timeout) {
        // Touches reach the activity before the track is prepared and anchored.
        if (player == null || getParent() == null) {
            return;
        }
        // The work here runs only when the controls go from hidden to shown, so repeated show
        // calls do not stack progress loops or call onControlsShown again.
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            player.onControlsShown();
            handler.post(progressRunnable);
        }
        updateProgress();
        // A pending hide is cancelled before rescheduling, so only the latest timeout counts.
        handler.removeCallbacks(hideRunnable);
        if (timeout != 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        // Clearing showing also stops progressRunnable if it is already running.
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
    }

    public boolean isShowing() {
        return showing;
    }

    private void updateProgress() {
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of 0 or less, for example before the track is prepared, leaves the seek bar
        // as it is and avoids dividing by zero. At 30,000 ms of 120,000 ms the progress is 250.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
        // Buffer percent 0–100 is scaled onto the 0–1000 range, so 45% becomes 450.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
        // The icon follows the player's state on each refresh, including after a pause from
        // elsewhere.
        playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String formatTime(int ms) {
        // A negative time shows as zero. 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05";
        // Locale.US keeps the digits ASCII.
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
