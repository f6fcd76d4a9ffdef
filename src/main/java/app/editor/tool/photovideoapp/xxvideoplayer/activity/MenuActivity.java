/*
 * Shows an action menu for one media item handed over in the launching intent, letting the user
 * mark or unmark it as favorite, move it to another playlist, open its channel's category, view
 * file details, share, rename or delete it. initViews reads the item and its flags once into
 * fields, and every click handler and dialog works on those fields. Most actions either start
 * another activity, run a PlaylistDatabase call on a background thread, or show an AlertDialog,
 * and then call finish() so the menu closes. The transfer row is the only one launched for a
 * result; onActivityResult picks up that result with request code 20.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.app.MyApp;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.db.PlaylistDatabase;
import app.editor.tool.photovideoapp.xxvideoplayer.util.AppUtils;
import app.editor.tool.photovideoapp.xxvideoplayer.util.CoverCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Short-lived menu screen; onCreate must run initViews before any handler fires, because every
 * handler reads the fields it fills in.
 */
public class MenuActivity extends Activity {

    /**
     * Item the menu acts on, taken from the EXTRA_TRACK extra; every handler assumes it is
     * non-null.
     */
    private MediaItem track;
    /**
     * Playlist the item was opened from; passed unchanged to the favorite-removal and rename
     * database calls and may be null if the extra was not sent.
     */
    private String playlistName;
    /**
     * Boxed flags filled from getBooleanExtra with a false default, so they are never null when
     * unboxed in the click handlers.
     */
    private Boolean isFavorite, isFromPlayer, isFromLastView;
    private CoverCache appManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 20 matches the startActivityForResult call on the transfer row, so only a
        // successful move is handled here. It broadcasts ACTION_UPDATE_MAIN_FAVORITE so listeners
        // can refresh, then closes the menu.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 20 && resultCode == RESULT_OK) {
            Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up row views by id, so the layout must be set first or findViewById
        // would return null.
        setContentView(R.layout.activity_menu);
        initViews();
    }

    /**
     * Clickable rows of the menu layout, one per action, wired up in initViews.
     */
    LinearLayout favouriteLayout,transferLayout, galleryLayout, infoLayout, shareLayout, renameLayout, deleteLayout;
    ImageView favouriteImage;

    private void initViews() {
        // The app-wide data manager is fetched once and kept in a field.
        appManager = MyApp.getInstance().getDataManager();

        final Intent intent = getIntent();

        // Loaded here, before any handler is wired, so the favorite-removal dialog always has its
        // message prefix.
        favoriteDeleteBody = getString(R.string.dialog_delete_from_favorite_body);
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        isFromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        isFromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

        favouriteLayout = findViewById(R.id.linfavourite);
        transferLayout = findViewById(R.id.lintransfer);
        galleryLayout = findViewById(R.id.lingallery);
        infoLayout = findViewById(R.id.lininfo);
        shareLayout = findViewById(R.id.linshare);
        renameLayout = findViewById(R.id.linrename);
        deleteLayout = findViewById(R.id.lindelete);

        favouriteImage = findViewById(R.id.imgfavourite);


        track.getDuration();

        // The icon shows the favorite state if the caller said so or if the app already holds this
        // video. For example, isFavorite false with containsVideo true still shows the hover icon.
        // The click handler below applies the same test, so the icon and the action taken agree.
        if (isFavorite || MyApp.getInstance().containsVideo(track)) {
            favouriteImage.setImageResource(R.drawable.menu_favorite_hover);
        } else {
            favouriteImage.setImageResource(R.drawable.menu_favorite);
        }

        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Already a favorite: ask before removing it. Otherwise open
                // MoveToPlaylistActivity so the user can pick a playlist to add it to.
                if (isFavorite || MyApp.getInstance().containsVideo(track)) {
                    showRemoveFavoriteDialog(track);
                } else {
                    // The Serializable cast selects the putExtra overload that sends the item as a
                    // serialized extra. CLEAR_TOP with NEW_TASK launches the picker as a new task,
                    // and the menu closes immediately after.
                    startActivity(new Intent(MenuActivity.this, MoveToPlaylistActivity.class)
                            .putExtra("EXTRA_TRACK", (Serializable) track)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            }
        });

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 20 is what onActivityResult checks for. The menu stays open until
                // that result comes back as RESULT_OK.
                startActivityForResult(new Intent(MenuActivity.this, MoveToOtherPlaylistActivity.class)
                        .putExtra("EXTRA_TRACK", (Serializable) track), 20);
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = MenuActivity.this;
                MediaItem categoryItem = new MediaItem();
                categoryItem.setTrackId(track.getChannelTitle());
                categoryItem.setTitle(track.getChannelTitle());
                categoryItem.setStream("xxvideo");

                Intent intent = new Intent(context, CategoryActivity.class)
                        .putExtra("EXTRA_TRACK", (Serializable) categoryItem);
                startActivity(intent);
                finish();
            }
        });

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title goes to the dialog heading and the value from getDuration is passed as
                // the path argument of showFileInfo.
                showFileInfo(track.getTitleText(), track.getDuration());
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                Uri shareVideoPath = Uri.parse("file:///" + track.getDuration());
                share.putExtra(Intent.EXTRA_STREAM, shareVideoPath);
                // Only launch the chooser when some app can handle the intent; otherwise show a
                // toast. The menu closes in both cases.
                if (AppUtils.canHandleIntent(MenuActivity.this, share)) {
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(MenuActivity.this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });

        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(track);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(track.getTitleText(), track.getDuration(), track.getTrackId());
            }
        });
    }

    /**
     * Prefix of the favorite-removal message; the item title and " ?" are appended to it in
     * showRemoveFavoriteDialog.
     */
    private String favoriteDeleteBody;

    //remove favorite dialog
    private void showRemoveFavoriteDialog(final MediaItem track) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        builder.setMessage(favoriteDeleteBody + track.getTitleText() + " ?");

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Database work runs on a new thread so the click handler returns at once.
                        // finish() follows without waiting for the removal to complete.
                        PlaylistDatabase.removeFromFavorite(getApplicationContext(), track, playlistName);
                    }
                }).start();
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }


    //rename
    private void showRenameDialog(final MediaItem track) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_edit_video, null);
        final EditText titleEdit = layout.findViewById(R.id.titleEdit);


        // getTitle may return null, in which case length() throws; the catch leaves the edit field
        // empty instead of crashing.
        try {
            String displayName = track.getTitle();
            titleEdit.setText(displayName);
            titleEdit.setSelection(displayName.length());
        } catch (Exception ignored) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
        builder.setTitle(R.string.rename);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Input is trimmed, so a name of only spaces counts as empty. In that case a toast
                // is shown and nothing is renamed. The AlertDialog still dismisses on button
                // click, while the activity stays open.
                final String newName = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(MenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The rename runs off the UI thread and is not awaited; finish() below closes the
                // menu while the database call may still be running.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PlaylistDatabase.renameTrack(getApplicationContext(), track, playlistName, newName);
                            }
                        }).start();
                    }
                }).start();


                finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setView(layout);
        builder.show();
    }


    //show file info
    protected void showFileInfo(final String title, String filePath) {
        // A null or empty path produces no dialog at all; the method simply returns.
        if (!TextUtils.isEmpty(filePath)) {
            StringBuilder info = new StringBuilder();

            // At the caller, filePath comes from track.getDuration(), and it is opened here as a
            // file path.
            File file = new File(filePath);
            String fullPath = file.getAbsolutePath();

            MediaMetadataRetriever mRetriever = null;
            try {
                mRetriever = new MediaMetadataRetriever();

                // The stream is closed in the finally block so its descriptor is released even
                // when setDataSource throws. An exception there jumps to the fallback dialog in
                // the catch block.
                FileInputStream input = new FileInputStream(file);
                try {
                    mRetriever.setDataSource(input.getFD());
                } finally {
                    input.close();
                }

                String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Width and height lines are added only when the retriever returns a value, for
                // example when the file has no video track they are omitted.
                if (!TextUtils.isEmpty(width)) {
                    info.append(AppUtils.wrapBold(MenuActivity.this, R.string.video_width)).append(": ").append(width).append("<br>");
                }

                String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(height)) {
                    info.append(AppUtils.wrapBold(MenuActivity.this, R.string.video_height)).append(": ")
                            .append(height).append("<br>");
                }

                String time = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds and integer division truncates to seconds,
                // for example "125999" gives 125. A missing value makes Integer.valueOf throw,
                // which sends control to the catch block's reduced dialog.
                int duration = Integer.valueOf(time) / 1000;

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.duration)).append(": ").append(AppUtils.formatDuration(duration))
                        .append("<br>");

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.size)).append(": ").append(AppUtils.formatFileSize(file.length()))
                        .append("<br>");

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_read)).append(": ")
                        .append(file.canRead() ? getString(R.string.yes) : getString(R.string.no)).append("<br>");

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_write)).append(": ")
                        .append(file.canWrite() ? getString(R.string.yes) : getString(R.string.no)).append("<br>");

                String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");

                // Pattern gives an unpadded day, abbreviated month name, four-digit year and
                // 24-hour time in parentheses, using the device locale.
                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.modified)).append(": ")
                        .append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault())
                                .format(new Date(file.lastModified())))
                        .append("<br>");

                if (!TextUtils.isEmpty(fullPath)) {
                    info.append(AppUtils.wrapBold(MenuActivity.this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuActivity.this);
                // Concatenating with "" means a null title is shown as the text "null" rather than
                // throwing.
                alertDialogBuilder.setTitle("" + title);
                // Html.fromHtml renders the bold labels and <br> separators built up in info.
                alertDialogBuilder.setMessage(Html.fromHtml(info.toString()));

                alertDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // On this path closing the dialog also closes the menu.
                        finish();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e) {
                // Fallback used when the retriever or the duration parsing fails. It lists only
                // what File itself can report: size, permissions, modification time and path. Any
                // width or height lines already appended before the failure remain in info and are
                // shown too.
                e.printStackTrace();

                // Metadata could not be read: fall back to plain file attributes
                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.size)).append(": ")
                        .append(AppUtils.formatFileSize(file.length()))
                        .append("<br>");


                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_read)).append(": ")
                        .append(file.canRead() ? getString(R.string.yes) : getString(R.string.no))
                        .append("<br>");

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_write)).append(": ")
                        .append(file.canWrite() ? getString(R.string.yes) : getString(R.string.no))
                        .append("<br>");

                String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.can_execute)).append(": ")
                        .append(canExecute)
                        .append("<br>");

                info.append(AppUtils.wrapBold(MenuActivity.this, R.string.modified)).append(": ")
                        .append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault())
                                .format(new Date(file.lastModified()))).append("<br>");

                if (!TextUtils.isEmpty(fullPath)) {
                    info.append(AppUtils.wrapBold(MenuActivity.this, R.string.fullPath)).append(": ")
                            .append(fullPath).append("<br>");
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuActivity.this);
                alertDialogBuilder.setTitle("" + title);
                alertDialogBuilder.setMessage(Html.fromHtml(info.toString()));

                alertDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // On this path only the dialog closes; the menu activity stays open.
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            } finally {
                // Runs after both the normal and the fallback path. The retriever is null only if
                // its constructor threw. release() failures are caught as Throwable so cleanup
                // never propagates an error out of the method.
                if (mRetriever == null) {
                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try {
                        mRetriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    //delete video
    protected void showDeleteDialog(final String title, final String filePath, final String trackId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The trailing space separates the localized prefix from the item title in the message.
        String deleteTitle = getString(R.string.dialog_delete_from_media_title) + " ";
        builder.setTitle(deleteTitle);
        // Message shows the title followed by the file path on its own line, so the user sees
        // exactly which file will be removed.
        builder.setMessage(deleteTitle + title + " ?\n" + filePath);
        final MenuActivity activity = this;

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // deleteFile reports success as a boolean. Only true closes the menu; false or
                    // any exception shows the same toast and leaves the menu open so the user can
                    // try another action.
                    if (PlaylistDatabase.deleteFile(activity, trackId, filePath)) {
                        finish();
                    } else {
                        Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
