/*
 * Lets the user pick a playlist to move a media item into. The item arrives as a parcelable extra,
 * and a CursorLoader fills the list with playlist names from the provider. Tapping a row runs
 * PlaylistDatabase.moveTrack on a worker thread, then posts back to the main thread to show a
 * toast, set the result and close. The new-playlist button opens MakePlaylistActivity; a returned
 * title is created as a playlist in the background, and the loader is then restarted so the list
 * shows it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.MyProvider;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;

public class MoveToOtherPlaylistActivity extends Activity implements android.app.LoaderManager.LoaderCallbacks, View.OnClickListener {

    protected MoveToOtherPlaylistAdapter adapter;
    private ListView listView;

    private ImageView newButton;

    private LinearLayout promptLayout;

    /**
     * Created in the constructor, which runs on the main thread, so runnables posted here from
     * worker threads run on the main thread where toasts and finish are allowed.
     */
    private Handler handler;

    private MediaItem track;
    private String trackStream;

    /**
     * Each row shows the playlist_name column in its title view, using SimpleCursorAdapter's
     * standard binding of the from and to arrays.
     */
    protected class MoveToOtherPlaylistAdapter extends SimpleCursorAdapter {

        public MoveToOtherPlaylistAdapter(final Context context, final int layout, final Cursor c, final String[] from, final int[] to, final int flags) {
            super(context, layout, c, from, to, flags);
            final LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(layout, null);
        }

        @Override
        public void bindView(View v, Context context, Cursor cursor) {
            super.bindView(v, context, cursor);
            final TextView title = (TextView) v.findViewById(R.id.title);
        }
    }

    public MoveToOtherPlaylistActivity() {
        this.handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // Without a track there is nothing to move, so the screen closes at once, and the return
        // keeps the layout and listeners from being set up.
        if (track == null) {
            finish();
            return;
        }
        trackStream = track.getStream();
        setContentView(R.layout.activity_move_to_other_playlist);
        this.listView = (ListView) findViewById(R.id.grid);
        this.promptLayout = (LinearLayout) findViewById(R.id.promptSec);
        final Button cancel = ((Button) findViewById(R.id.cancel));
        cancel.setOnClickListener(this);
        newButton = ((ImageView) findViewById(R.id.newButton));
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent();
                i.setClass(MoveToOtherPlaylistActivity.this, MakePlaylistActivity.class);
                // 3340 is the request code that onActivityResult matches to recognise the answer
                // from the new-playlist screen.
                startActivityForResult(i, 3340);
            }
        });
        setupList();
    }

    private void setupList() {
        // The adapter starts with a null cursor; rows appear only once onLoadFinished swaps in the
        // loader's cursor.
        adapter = new MoveToOtherPlaylistAdapter(this, R.layout.row_add_to_playlist, null, new String[]{"playlist_name"}, new int[]{R.id.title}, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A cursor adapter returns its shared cursor moved to the tapped row, so the name
                // is read straight away from that position.
                final Cursor cursor = (Cursor) parent.getItemAtPosition(position);

                if (cursor == null) {
                    return;
                }
                String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));

                moveTrackToPlaylist(playlistName);
            }
        });

        // Id 12345 is the same one restartLoader uses after a playlist is created; initLoader
        // reconnects to an existing loader with that id, for example after rotation, instead of
        // starting a new query.
        getLoaderManager().initLoader(12345, null, this);
    }

    // move track to playlist
    private void moveTrackToPlaylist(final String playlistName) {
        // The database move runs off the main thread, and its boolean is handed to the handler.
        // The screen closes either way: RESULT_OK with a toast naming the playlist on success,
        // RESULT_CANCELED otherwise.
        Thread moveThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final boolean added = PlaylistDatabase.moveTrack(getApplicationContext(), track, playlistName);
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (added) {
                            Toast.makeText(MoveToOtherPlaylistActivity.this, track.getTitleText() + " " + getResources().getString(R.string.moved_to_playlist)+" "+playlistName, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        });

        moveThread.start();
    }

    /**
     * A null cursor is ignored here, and only onLoaderReset clears the adapter. swapCursor leaves
     * the old cursor open, which fits a loader that owns and closes its own cursors.
     */
    public void updateCursor(final Loader<Cursor> loader, final Cursor cursor) {
        if(adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
        // Queries the provider's playlist table with no projection, selection or sort order, so
        // rows come in the provider's default order.
        CursorLoader cursorLoader = new CursorLoader(this, MyProvider.playlistUri, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // The loader is about to close its cursor, so the adapter drops its reference first.
        if(adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(resultCode, requestCode, data);
        // Only a successful reply carrying EXTRA_ALBUM_TITLE leads to creating a playlist.
        if(resultCode == RESULT_OK) {
            if(requestCode == 3340) {
                final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
                final Activity activity = this;
                final Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Creation runs off the main thread. On success the loader restarts under
                        // the same id so the list queries again; on failure a long toast is shown
                        // and the list stays as it is.
                        final boolean created = PlaylistDatabase.createPlaylist(activity.getApplicationContext(), albumTitle);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if(created) {
                                    getLoaderManager().restartLoader(12345, null, MoveToOtherPlaylistActivity.this);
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
        // The ok case moves the track with an empty playlist name. The cancel case closes without
        // setting a result, which the caller receives as RESULT_CANCELED.
        switch(v.getId()) {
            case R.id.ok:
                moveTrackToPlaylist("");
                break;
            case R.id.cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
