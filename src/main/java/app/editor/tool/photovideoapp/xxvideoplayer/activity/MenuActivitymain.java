/*
 * Shows a bottom-anchored action menu for one media item read from the launching intent, and
 * routes each tapped entry to a dialog, another activity or a background playlist update. The
 * intent extras decide which favorite entries, category entry and open entry are visible, and they
 * must be read by initViews, after the layout is set, before any click. Favorite edits run on
 * worker threads and then broadcast ACTION_UPDATE_MAIN_FAVORITE so lists elsewhere reload. Most
 * actions finish the menu once started, while delete failures and the normal info dialog leave it
 * open.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class MenuActivitymain extends Activity implements View.OnClickListener {

    private TextView addToFavoriteView;
    private TextView categoryView;
    private TextView deleteView;
    private TextView editFavoriteView;
    /**
     * Passed on to AppUtils.playVideo when the open entry is tapped; read from
     * EXTRA_FROM_LAST_VIEW, default false.
     */
    private Boolean fromLastView;
    /**
     * True when launched from the player; the open-video entry is then hidden because the item is
     * already playing there.
     */
    private Boolean fromPlayer;
    /**
     * Prefix of the remove dialog body; the track's title text and " ?" are appended to it.
     */
    private String favoriteMessage;
    private TextView infoView;
    /**
     * Either this flag or MyApp.containsVideo(track) being true switches the menu to its favorite
     * layout (move and remove instead of add).
     */
    private Boolean isFavorite;
    /**
     * Playlist the track is removed from or renamed in; may be null when the extra is absent.
     */
    private String playlistName;
    private TextView openVideoView;
    private CoverCache dataManager;
    private TextView shareLinkView;
    private TextView removeFromFavoriteView;
    private MediaItem track;
    private TextView moveFavoriteView;

    @SuppressLint({"WrongConstant"})
    private void initViews() {
        // Reads extras first, then binds views, so the visibility choices below can depend on
        // them.
        this.dataManager = MyApp.getInstance().getDataManager();
        Intent intent = getIntent();
        favoriteMessage = getString(R.string.dialog_delete_from_favorite_body);
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        addToFavoriteView = (TextView) findViewById(R.id.menuAddToFavorite);
        removeFromFavoriteView = (TextView) findViewById(R.id.menuRemoveToFavorite);
        editFavoriteView = (TextView) findViewById(R.id.menuEditFavorite);
        openVideoView = (TextView) findViewById(R.id.menuOpenVideo);
        shareLinkView = (TextView) findViewById(R.id.menuShareLink);
        categoryView = (TextView) findViewById(R.id.menuCategory);
        deleteView = (TextView) findViewById(R.id.menuDelete);
        infoView = (TextView) findViewById(R.id.menuInfo);
        moveFavoriteView = (TextView) findViewById(R.id.moveFavorite);
        shareLinkView.setText(R.string.share);
        // Example: isFavorite false and track not in MyApp gives add+edit; any other combination
        // gives move+remove+edit, so edit is shown in both branches.
        if (!this.isFavorite && !MyApp.getInstance().containsVideo(track)) {
            moveFavoriteView.setVisibility(View.GONE);
            addToFavoriteView.setVisibility(View.VISIBLE);
            removeFromFavoriteView.setVisibility(View.GONE);
            editFavoriteView.setVisibility(View.VISIBLE);
        } else {
            moveFavoriteView.setVisibility(View.VISIBLE);
            addToFavoriteView.setVisibility(View.GONE);
            removeFromFavoriteView.setVisibility(View.VISIBLE);
            editFavoriteView.setVisibility(View.VISIBLE);
            // Registered only in the favorite branch, since the move entry is hidden otherwise.
            moveFavoriteView.setOnClickListener(this);
        }
        categoryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        addToFavoriteView.setOnClickListener(this);
        removeFromFavoriteView.setOnClickListener(this);
        editFavoriteView.setOnClickListener(this);
        shareLinkView.setOnClickListener(this);
        openVideoView.setOnClickListener(this);
        // An empty or null channel title hides the category entry; otherwise the title itself
        // becomes the entry's label.
        String channelTitle = this.track.getChannelTitle();
        if (TextUtils.isEmpty(channelTitle)) {
            this.categoryView.setVisibility(View.GONE);
        } else {
            this.categoryView.setVisibility(View.VISIBLE);
            this.categoryView.setText(channelTitle);
        }
        if (this.fromPlayer) {
            openVideoView.setVisibility(View.GONE);
        }
    }

    private void showRemoveFromFavoriteDialog(MediaItem track) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delete_from_favorite_title);
        builder.setMessage(favoriteMessage + track.getTitleText() + " ?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The database removal runs off the UI thread, and the broadcast is sent only
                // after it returns, so listeners reload the updated list.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlaylistDatabase.removeFromFavorite(MenuActivitymain.this.getApplicationContext(), track, MenuActivitymain.this.playlistName);
                        // The Favorite tab reloads its list on this, as after a move
                        MenuActivitymain.this.getApplicationContext().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }).start();
                // Finishes at once without waiting for the worker thread, so the removal may still
                // be in progress when the menu closes.
                MenuActivitymain.this.finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showRenameDialog(final MediaItem track) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
        final EditText titleEdit = (EditText) view.findViewById(R.id.titleEdit);
        // Any exception while prefilling, such as from a null title, is ignored and the field is
        // left as it stands.
        try {
            String title = track.getTitle();
            titleEdit.setText(title);
            // Places the cursor after the last character so typing appends to the current title.
            titleEdit.setSelection(title.length());
        } catch (Exception ignored) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rename);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed, so a title of only spaces counts as empty and is rejected with a toast;
                // the dialog still closes but the menu stays open.
                final String newTitle = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(MenuActivitymain.this, R.string.empty_field, Toast.LENGTH_SHORT).
                            show();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Renames inside playlistName on a worker thread, then
                                    // broadcasts so the favorite list reloads with the new title.
                                    PlaylistDatabase.renameTrack(MenuActivitymain.this.getApplicationContext(), track, MenuActivitymain.this.playlistName, newTitle);
                                    MenuActivitymain.this.getApplicationContext().sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }).start();
                        }
                    }).start();
                    // The menu closes right after starting the thread, before the rename
                    // completes.
                    MenuActivitymain.this.finish();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Shows file details for filePath. An empty or null path shows nothing and leaves the
     * menu open.
     */
    protected void showFileInfoDialog(String title, String filePath) {
        // An empty path skips everything, so no dialog appears and the menu stays as it was.
        if (!TextUtils.isEmpty(filePath)) {
            StringBuilder stringBuilder = new StringBuilder();
            File file = new File(filePath);
            String absolutePath = file.getAbsolutePath();
            MediaMetadataRetriever retriever = null;
            try {
                // The retriever reads from the file descriptor; the stream is closed right after
                // setDataSource, before any metadata is extracted.
                retriever = new MediaMetadataRetriever();
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    retriever.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }
                // Width and height lines are optional and skipped when the retriever returns null
                // or empty for them.
                String metadataValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                if (!TextUtils.isEmpty(metadataValue)) {
                    stringBuilder.append(AppUtils.wrapBold(this, R.string.video_width));
                    stringBuilder.append(": ");
                    stringBuilder.append(metadataValue);
                    stringBuilder.append("<br>");
                }
                metadataValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (!TextUtils.isEmpty(metadataValue)) {
                    stringBuilder.append(AppUtils.wrapBold(this, R.string.video_height));
                    stringBuilder.append(": ");
                    stringBuilder.append(metadataValue);
                    stringBuilder.append("<br>");
                }
                stringBuilder.append(AppUtils.wrapBold(this, R.string.duration));
                stringBuilder.append(": ");
                // The duration metadata is in milliseconds, so integer division gives whole
                // seconds: "125400" becomes 125 before formatting; a missing value makes
                // Integer.valueOf throw, which sends control to the fallback below.
                stringBuilder.append(AppUtils.formatDuration(Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue() / 1000));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.size));
                stringBuilder.append(": ");
                stringBuilder.append(AppUtils.formatFileSize(file.length()));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_read));
                stringBuilder.append(": ");
                stringBuilder.append(file.canRead() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_write));
                stringBuilder.append(": ");
                stringBuilder.append(file.canWrite() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_execute));
                stringBuilder.append(": ");
                stringBuilder.append(file.canExecute() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.modified));
                stringBuilder.append(": ");
                // Formats with the device locale, for example "5 Mar 2021 (14:07)" style output.
                stringBuilder.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                stringBuilder.append("<br>");
                if (!TextUtils.isEmpty(absolutePath)) {
                    stringBuilder.append(AppUtils.wrapBold(this, R.string.fullPath));
                    stringBuilder.append(": ");
                    stringBuilder.append(absolutePath);
                    stringBuilder.append("<br>");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("" + title);
                // The text is built as HTML so the bold labels from wrapBold render; each line
                // ends with a "<br>" break.
                builder.setMessage(Html.fromHtml(stringBuilder.toString()));
                // In this normal path Close only dismisses, leaving the menu activity open behind
                // it.
                builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog infoDialog = builder.create();

                infoDialog.show();
                // The retriever is released only after the dialog is shown; the catch blocks below
                // release it when an earlier step failed.
                if (retriever == null) {
                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try {
                        retriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Metadata could not be read; show the plain file attributes instead.
                e.printStackTrace();
                // stringBuilder is reused, so lines already appended before the failure, such as
                // width and height when only duration was missing, stay at the top of the fallback
                // text.
                try {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(AppUtils.wrapBold(this, R.string.size));
                    stringBuilder3.append(": ");
                    stringBuilder3.append(AppUtils.formatFileSize(file.length()));
                    stringBuilder3.append("<br>");
                    stringBuilder.append(stringBuilder3.toString());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_read));
                stringBuilder.append(": ");
                stringBuilder.append(file.canRead() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_write));
                stringBuilder.append(": ");
                stringBuilder.append(file.canWrite() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.can_execute));
                stringBuilder.append(": ");
                stringBuilder.append(file.canExecute() ? getString(R.string.yes) : getString(R.string.no));
                stringBuilder.append("<br>");
                stringBuilder.append(AppUtils.wrapBold(this, R.string.modified));
                stringBuilder.append(": ");
                stringBuilder.append(new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(file.lastModified())));
                stringBuilder.append("<br>");
                if (!TextUtils.isEmpty(absolutePath)) {
                    stringBuilder.append(AppUtils.wrapBold(this, R.string.fullPath));
                    stringBuilder.append(": ");
                    stringBuilder.append(absolutePath);
                    stringBuilder.append("<br>");
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("" + title);
                builder2.setMessage(Html.fromHtml(stringBuilder.toString()));
                builder2.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Unlike the normal dialog, closing the fallback dialog also finishes the
                        // menu.
                        MenuActivitymain.this.finish();
                    }
                });
                AlertDialog d2 = builder2.create();

                d2.show();
                if (retriever == null) {
                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try {
                        retriever.release();
                        Log.i("mRetriever", "mRetriever release()");
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (retriever == null) {
                    Log.i("mRetriever", "mRetriever is null");
                } else {
                    try { retriever.release(); } catch (Exception releaseError) { releaseError.printStackTrace(); }
                    Log.i("mRetriever", "mRetriever release()");
                }
                th.printStackTrace();
            }
        }
    }

    /**
     * Asks before deleting the file at filePath; trackId is the track id passed to deleteFile.
     */
    protected void showDeleteFileDialog(String title, String filePath, String trackId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String titlePrefix = getString(R.string.dialog_delete_from_media_title) + " ";
        builder.setTitle(titlePrefix);
        // The message repeats the title prefix, then the item title and, on a new line, the path
        // being deleted.
        builder.setMessage(titlePrefix + title + " ?\n" + filePath);
        MenuActivitymain activity = this;
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A true result closes the menu; false or any exception shows a toast and
                    // keeps the menu open so the user can try again.
                    if (PlaylistDatabase.deleteFile(activity, trackId, filePath)) {
                        MenuActivitymain.this.finish();
                        return;
                    }
                    Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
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
        AlertDialog d = builder.create();
        d.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the one used when opening MoveToOtherPlaylistActivity; only an OK
        // result triggers the favorite reload broadcast and closes the menu.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuAddToFavorite:
                // CLEAR_TOP with NEW_TASK starts the playlist picker as the task's top activity,
                // and the menu finishes right after launching it.
                startActivity(new Intent(this, MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", (Serializable) track).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                return;
            case R.id.moveFavorite:
                // Started for a result so onActivityResult can broadcast and close once the move
                // is confirmed; the menu stays open meanwhile.
                startActivityForResult(new Intent(this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", (Serializable) this.track), 20);
                return;
            case R.id.menuEditFavorite:
                showRenameDialog(track);
                return;
            case R.id.menuRemoveToFavorite:
                showRemoveFromFavoriteDialog(track);
                return;
            case R.id.menuShareLink:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                // Builds a file URI from the track's getDuration() value, the same value passed as
                // the file path to the delete and info dialogs.
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file:///" + this.track.getDuration()));
                if (AppUtils.canHandleIntent(this, shareIntent)) {
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                } else {
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                // Finishes whether or not a share target existed, so the cannot-share toast
                // appears after the menu closes.
                finish();
                return;
            case R.id.menuOpenVideo:
                AppUtils.playVideo(this, this.track, this.fromLastView.booleanValue());
                finish();
                return;
            case R.id.menuCategory:
                MediaItem categoryItem = new MediaItem();
                categoryItem.setTrackId(this.track.getChannelTitle());
                categoryItem.setTitle(this.track.getChannelTitle());
                categoryItem.setStream("xxvideo");
                startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_TRACK", (Serializable) categoryItem));
                finish();
                return;
            case R.id.menuDelete:
                // The menu stays open until deletion succeeds; the dialog's OK handler finishes
                // it.
                showDeleteFileDialog(this.track.getTitleText(), this.track.getDuration(), this.track.getTrackId());
                return;
            case R.id.menuInfo:
                showFileInfoDialog(this.track.getTitleText(), this.track.getDuration());
                // Uses break rather than finish, so the info dialog is shown over the still-open
                // menu.
                break;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity is set on the window before the layout is inflated so the menu appears anchored
        // at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_menu_main);
        // Must follow setContentView, because initViews looks up views in that layout and would
        // get null otherwise.
        initViews();
    }
}
