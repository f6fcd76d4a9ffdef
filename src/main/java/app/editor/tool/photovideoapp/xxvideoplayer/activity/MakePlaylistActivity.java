/*
 * Asks for a playlist name in a small dialog-like window and returns it to the caller. Create
 * returns RESULT_OK with the text in EXTRA_ALBUM_TITLE and finishes. An empty field shows a toast
 * and keeps the window open. Cancel finishes without setting a result, and the keyboard is raised
 * shortly after creation.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class MakePlaylistActivity extends Activity {
    private EditText playlistInput;
    private TextView promptText;
    private Button createButton;
    private View.OnClickListener createListener = new View.OnClickListener() {
        public void onClick(View v) {
            String playlistName = MakePlaylistActivity.this.playlistInput.getText().toString();
            // Only zero-length input is refused; a name made of spaces passes.
            if (playlistName == null || playlistName.length() <= 0) {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
                return;
            }
            MakePlaylistActivity.this.setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", playlistName));
            MakePlaylistActivity.this.finish();
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this window is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must run before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // Full width with height wrapped to the content, so the window sits like a dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.promptText = (TextView) findViewById(R.id.prompt);
        this.playlistInput = (EditText) findViewById(R.id.playlist);
        // Deferred 200 ms on the EditText's own queue, so the keyboard request runs after onCreate
        // returns and the field can take input.
        this.playlistInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) MakePlaylistActivity.this.getSystemService("input_method")).showSoftInput(MakePlaylistActivity.this.playlistInput, 0);
            }
        }, 200);
        this.createButton = (Button) findViewById(R.id.create);
        this.createButton.setOnClickListener(this.createListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MakePlaylistActivity.this.finish();
            }
        });
        this.promptText.setText(String.format(getString(R.string.create_playlist), new Object[]{""}));
    }
}
