/*
 * Adds a media item, passed in as a parcelable extra, to a playlist the user picks from a list. A
 * CursorLoader fills the list with playlist names from the provider. A row tap or the ok button
 * runs PlaylistDatabase.addTrack on a worker thread, and the outcome is posted back to the main
 * thread for a toast, a result code and finish. The new-playlist button goes to
 * MakePlaylistActivity; when a title comes back, that playlist is created in the background and
 * the loader is restarted so it appears.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.MyProvider;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;

public class MoveToPlaylistActivity extends Activity implements android.app.LoaderManager.LoaderCallbacks, View.OnClickListener {

    protected MoveToPlaylistAdapter adapter;
    private ListView listView;

    private ImageView newButton;

    /**
     * Built in the constructor on the main thread; worker threads post their UI follow-up through
     * it.
     */
    private Handler handler;

    private MediaItem track;

    /**
     * Binds the playlist_name column to each row's title view through SimpleCursorAdapter's
     * standard mapping.
     */
    protected class MoveToPlaylistAdapter extends SimpleCursorAdapter {

        public MoveToPlaylistAdapter(final Context context, final int layout, final Cursor c, final String[] from, final int[] to, final int flags) {
            super(context, layout, c, from, to, flags);
            final LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(layout, null);
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            super.bindView(v, context, cursor);
        }
    }

    public MoveToPlaylistActivity() {
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        if (track == null) {
            finish();
        }
        setContentView(R.layout.activity_move_to_playlist);
        this.listView = (ListView) findViewById(R.id.grid);
        newButton = ((ImageView) findViewById(R.id.newButton));
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent();
                i.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
                // Request code 3340 is what onActivityResult checks to pick out the new-playlist
                // reply.
                startActivityForResult(i, 3340);
            }
        });
        // Both buttons share the activity as their click listener, and onClick tells them apart by
        // view id.
        final Button ok = ((Button) findViewById(R.id.ok));
        final Button cancel = ((Button) findViewById(R.id.cancel));
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        setupList();
    }

    private void setupList() {
        // No cursor yet; the list fills only when onLoadFinished swaps in the loader's result.
        adapter = new MoveToPlaylistAdapter(this, R.layout.row_add_to_playlist, null, new String[]{"playlist_name"}, new int[]{R.id.title}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is the adapter's shared cursor moved to the tapped row, so the name is
                // read from it immediately.
                final Cursor cursor = (Cursor) parent.getItemAtPosition(position);

                if (cursor == null) {
                    return;
                }

                String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));

                addTrackToPlaylist(playlistName);

            }
        });

        // Id 12345 is reused by restartLoader after a new playlist is created; initLoader hands
        // back an existing loader with that id rather than querying again.
        getLoaderManager().initLoader(12345, null, this);
    }

    // add track to playlist
    private void addTrackToPlaylist(final String playlistName) {
        // The insert runs on its own thread. On success the toast confirms and RESULT_OK is set.
        // On failure a different toast is shown and no result is set, so the caller sees
        // RESULT_CANCELED. Either way the screen finishes.
        Thread addToPlaylistThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final boolean added = PlaylistDatabase.addTrack(getApplicationContext(), track, playlistName);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (added) {
                            Toast.makeText(MoveToPlaylistActivity.this, track.getTitleText() + " " + getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            Toast.makeText(MoveToPlaylistActivity.this, track.getTitleText() + " " + getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                });
            }
        });

        addToPlaylistThread.start();
    }

    /**
     * Null cursors are skipped; swapCursor keeps the previous cursor open because the loader is
     * the one that closes it.
     */
    public void updateCursor(final Loader<Cursor> loader, final Cursor cursor) {
        if(adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
        // No projection, selection or sort order, so every column of each row the provider returns
        // comes back in its default order.
        CursorLoader cursorLoader = new CursorLoader(this, MyProvider.playlistUri, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // Drops the adapter's reference before the loader closes the cursor it handed out.
        if(adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // Only an OK reply to request 3340 is acted on, and its EXTRA_ALBUM_TITLE becomes the new
        // playlist's name.
        if(resultCode == RESULT_OK) {
            if(requestCode == 3340) {
                final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
                final Activity activity = this;
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs off the main thread. On success the loader is restarted so the new
                        // playlist is listed; otherwise a long failure toast is shown.
                        final boolean created = PlaylistDatabase.createPlaylist(activity.getApplicationContext(), albumTitle);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if(created) {
                                    getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
                                } else {
                                    Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // ok adds the track with an empty playlist name, leaving it to PlaylistDatabase.addTrack
        // to decide what that name means; cancel just closes.
        switch(v.getId()) {
            case R.id.ok:
                addTrackToPlaylist("");
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
