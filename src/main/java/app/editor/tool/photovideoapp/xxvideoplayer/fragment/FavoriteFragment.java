/*
 * Shows favorite videos from the app's provider, either all of them or one named playlist picked
 * in a spinner, and lets the user reorder, rename or delete the selected playlist. loadPlaylists
 * fills the spinner from the playlist table with an all-videos entry at index 0. Each selection
 * queries the favorite table and puts a new FavoriteTrackAdapter into the list or grid chosen by
 * BaseActivity.layoutMode. Rename and delete run on background threads and then broadcast
 * ACTION_UPDATE_MAIN_FAVORITE, which the receiver registered in onCreate turns into a reload.
 * selectedPlaylist is shared by the selection listener and all three dialogs.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.activity.BaseActivity;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.DropdownSpinnerAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.FavoriteTrackAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.TrackDragAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.db.MyProvider;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;
import app.editor.tool.photovideoapp.xxvideoplayer.dragsortlist.DragSortListView;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends CursorFragment
{
    private AbsListView gridView;
    private FavoriteTrackAdapter videoAdapter;
    private Spinner        playlistSpinner;
    private ArrayAdapter<String> playlistAdapter;
    private ImageView renameButton;
    private ImageView deleteButton;
    private ImageView dragButton;

    /**
     * Name of the playlist picked in the spinner, or the marker "---xxvideo---" while the
     * all-videos entry is selected. It stays null until the first selection is delivered.
     */
    private String selectedPlaylist;

    protected static int favoriteAllHash = "FavoriteAll".hashCode();

    /**
     * Matches the action that the rename and delete threads broadcast after they change the
     * database.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Bound to the looper of the thread that creates the fragment, normally the main thread, so
     * the delayed reload runs where views can be touched.
     */
    private Handler handler = new Handler();
    /**
     * Each broadcast schedules its own reload chain one second later, so two broadcasts close
     * together cause two reloads.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, final Intent intent)
        {
            // Retry every second until the fragment is added, then reload
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // loadPlaylists calls getActivity and getString, which need the fragment to be
                    // attached.
                    if(isAdded())
                    {
                        loadPlaylists();
                    }
                    else
                    {
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    };

    /**
     * Unregisters the receiver that onCreate registers. Keep the two calls paired, because
     * unregistering a receiver that was never registered throws.
     */
    @Override
    public void onDestroy()
    {
        getActivity().unregisterReceiver(updateReceiver);
        // A reload still waiting for the fragment to be added would wait forever.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout resource follows the current layout mode. Every variant must contain the
        // grid, the spinner and the three button ids that initViews looks up.
        View rootView = inflater.inflate(getLayoutResId(), container, false);

        // gridView is assigned before initViews because initViews attaches the item click listener
        // to it.
        gridView  = (AbsListView) rootView.findViewById(R.id.grid);
        initViews(rootView);
        return rootView;
    }

    private int getLayoutResId()
    {
        // Modes 0 to 3 pick a list or a two-, three- or four-column grid, and any other value
        // falls back to the list layout.
        switch (BaseActivity.layoutMode)
        {
            case 0: return R.layout.fragment_favorite_list;
            case 1: return R.layout.fragment_favorite_grid_2;
            case 2: return R.layout.fragment_favorite_grid_3;
            case 3: return R.layout.fragment_favorite_grid_4;
        }
        return R.layout.fragment_favorite_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered against the activity, so delivery depends on the activity and not on whether
        // this fragment's view currently exists.
        getActivity().registerReceiver(updateReceiver,updateFilter);
    }

    protected void initViews(View rootView)
    {
        playlistSpinner = (Spinner) rootView.findViewById(R.id.spinnerPlaylist);
        // One listener routes all three toolbar buttons by view id, and a click on any other id
        // does nothing.
        OnClickListener clickListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                switch (view.getId())
                {
                    case R.id.favoriteDrag:     showDragDialog(); break;
                    case R.id.favoriteRename:   showRenameDialog(); break;
                    case R.id.favoriteDelete:   showDeleteDialog(); break;
                }
            }
        };

        dragButton = (ImageView) rootView.findViewById(R.id.favoriteDrag);
        renameButton = (ImageView) rootView.findViewById(R.id.favoriteRename);
        deleteButton = (ImageView) rootView.findViewById(R.id.favoriteDelete);

        dragButton.setOnClickListener(clickListener);
        renameButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Items are read as Cursor, so the list adapter must stay cursor-backed. That
                // cursor and the row index go to openPlaylistFromCursor.
                openPlaylistFromCursor(getActivity(), (Cursor) parent.getItemAtPosition(position), position, true);
            }
        });
        // Loading at the end of initViews means the spinner and buttons are already found when the
        // saved selection is restored.
        loadPlaylists();
    }

    private void loadPlaylists()
    {
        // Rebuilds the spinner entries from scratch. Index 0 is always the localized all-videos
        // label and later indexes follow the provider's row order, so a table with two playlists
        // yields three entries.
        List<String> playlistNames = new ArrayList<>();
        String[] projection = new String[] { "playlist_name" };
        playlistNames.add(getString(R.string.all_videos));

        Cursor c = getActivity().getContentResolver().query(MyProvider.playlistUri, projection, null, null, null);
        // A null cursor or an empty table leaves only the all-videos entry.
        if (c != null && c.moveToFirst())
        {
            do
            {
                playlistNames.add(c.getString(c.getColumnIndex("playlist_name")));
            }
            while (c.moveToNext());
        }
        if (c != null)
        {
            c.close();
        }

        // A fresh adapter and listener replace the old ones on every reload. The previous
        // selection is therefore kept only through the saved preference.
        playlistAdapter = new DropdownSpinnerAdapter(getActivity(), playlistNames.toArray(new String[]{}), DropdownSpinnerAdapter.Section.FAVORITE);
        playlistAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        playlistSpinner.setAdapter(playlistAdapter);

        playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String orderBy = null;
                String selection = null;
                String[] selectionArgs = null;
                String[] fromCol =  new String[] { "track_name", "publishedAt" };
                int[] toCol = new int[]{ R.id.title, R.id.titlePublishedAt };
                String selectedPlaylistName = "";
                String spinnerSelected = (String) parent.getItemAtPosition(position);

                // Index 0 means every favorite ordered by position_video. Any other index filters
                // on that playlist name and orders by position_playlist, the same column
                // savePositions writes for a named playlist.
                if(position != 0)
                {
                    selection = "playlist_name = ?";
                    selectionArgs = new String[] { spinnerSelected };
                    orderBy = "position_playlist";
                    selectedPlaylistName = spinnerSelected;

                    selectedPlaylist = spinnerSelected;
                    renameButton.setVisibility(android.view.View.VISIBLE);
                    deleteButton.setVisibility(android.view.View.VISIBLE);
                }
                else if(position == 0)
                {
                    orderBy = "position_video";
                    // The marker tells showDragDialog to save into position_video. Rename and
                    // delete are hidden because they act on real playlist names.
                    selectedPlaylist = "---xxvideo---";

                    renameButton.setVisibility(android.view.View.GONE);
                    deleteButton.setVisibility(android.view.View.GONE);
                }

                // The adapter receives selectedPlaylistName, which is "" for the "all" entry. The
                // previous adapter's cursor is closed as the new one takes its place.
                if(videoAdapter != null)
                {
                    videoAdapter.changeCursor(null);
                }
                // fromCol and toCol bind track_name and publishedAt from each favorite row to
                // R.id.title and R.id.titlePublishedAt in row_video.
                videoAdapter = new FavoriteTrackAdapter(getActivity(), R.layout.row_video, getActivity().getContentResolver().query(MyProvider.favoriteUri, null, selection, selectionArgs, orderBy), fromCol, toCol, selectedPlaylistName);
                gridView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                
                // Saved on every selection, including the restore below, so the last pick survives
                // a reload or a new instance.
                AppUtils.saveActivityPref(getActivity(), "SPINNER_POSITION_FAVORITE", position);
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // A saved index beyond the new entry count falls back to the all-videos entry, for example
        // a saved 3 when only two entries remain.
        int position = AppUtils.getActivityPref(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        if(position < playlistAdapter.getCount())
        {
            playlistSpinner.setSelection(position);
        }
        else
        {
            playlistSpinner.setSelection(0);
        }
    }

    /**
     * Prefills the editor with the current name and places the text cursor at its end. The rename
     * button is shown only after a named playlist is selected, which sets selectedPlaylist to that
     * name.
     */
    private void showRenameDialog()
    {
        final Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View entryView = inflater.inflate(R.layout.dialog_edit_video, null);
        final EditText titleEdit = (EditText) entryView.findViewById(R.id.titleEdit);

        titleEdit.setText(selectedPlaylist);
        titleEdit.setSelection(selectedPlaylist.length());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_edit_playlist);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @SuppressLint("WrongConstant")
            public void onClick(DialogInterface dialog, int which)
            {
                // The trimmed input is compared before the empty check. "  Clips " against "Clips"
                // counts as unchanged, while blank input is refused with a toast.
                String newTitle = titleEdit.getText().toString().trim();
                if(newTitle.equals(selectedPlaylist))
                {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                }
                else
                {
                    if(!TextUtils.isEmpty(newTitle))
                    {
                        // The rename runs off the main thread. The broadcast then makes the
                        // receiver reload the spinner, which restores the saved index rather than
                        // following the new name.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PlaylistDatabase.renamePlaylist(activity, selectedPlaylist, newTitle);
                                activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }).start();
                    }
                    else
                    {
                        Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setView(entryView);
        dialog.show();
        // getButton is called after show because AlertDialog creates its buttons when first shown
        // and returns null before that. The delete and drag dialogs rely on the same order.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#ffffff"));
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.parseColor("#ffffff"));
    }

    private void showDeleteDialog()
    {
        // Returns without a dialog while selectedPlaylist is null or empty.
        if(TextUtils.isEmpty(selectedPlaylist))
        {
            return;
        }
        final Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View entryView = inflater.inflate(R.layout.dialog_remove_playlist, null);

        final CheckBox checkbox = (CheckBox) entryView.findViewById(R.id.checkboxIsRemoveItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + selectedPlaylist + " ?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Log.e("checkbox.isChecked()", "" + checkbox.isChecked());
                // The checkbox picks deletePlaylistWithItems or deletePlaylist. Either way, a true
                // result resets the saved spinner index to 0 before the broadcast, so the reload
                // lands on all videos instead of an index that may now name another playlist.
                Thread thread = checkbox.isChecked() ? new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (PlaylistDatabase.deletePlaylistWithItems(activity.getApplicationContext(), selectedPlaylist))
                                        {
                                            AppUtils.saveActivityPref(activity, "SPINNER_POSITION_FAVORITE", 0);
                                            activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                        }
                                    }
                                })
                                : new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (PlaylistDatabase.deletePlaylist(activity.getApplicationContext(), selectedPlaylist))
                                        {
                                            AppUtils.saveActivityPref(activity, "SPINNER_POSITION_FAVORITE", 0);
                                            activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                        }
                                    }
                                });
                thread.start();
            }
        });

        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setView(entryView);
        dialog.show();

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#ffffff"));
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Returns early until a selection has loaded videoAdapter with a cursor. The drag list reuses
     * that same cursor. OK stores the dragged order and replaces this fragment with a new
     * instance, so the list is queried again and shows the new order.
     */
    private void showDragDialog()
    {
        final android.support.v4.app.FragmentActivity activity = getActivity();
        if(videoAdapter == null)
        {
            return;
        }
        Cursor c = videoAdapter.getCursor();
        if(c == null)
        {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View entryView = inflater.inflate(R.layout.fragment_list_drag, null);

        // The dialog's adapter shares videoAdapter's cursor, so rows start in the current query
        // order. Its ids field, read on OK, is what savePositions stores.
        TrackDragAdapter adapter = new TrackDragAdapter(activity, R.layout.row_video_drag, c, new String[]{ "track_name" }, new int[] { R.id.title }, 0);
        DragSortListView dragSortList = (DragSortListView) entryView.findViewById(R.id.grid);
        dragSortList.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The marker chooses position_video for the all-videos list, and any named
                // playlist writes position_playlist. These are the columns the selection listener
                // orders by.
                PlaylistDatabase.savePositions(activity, adapter.ids, "---xxvideo---".equals(selectedPlaylist) ? "position_video" : "position_playlist");
                showInContainer(new FavoriteFragment());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setView(entryView);
        dialog.show();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#ffffff"));
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.parseColor("#ffffff"));
    }
}
