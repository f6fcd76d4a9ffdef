/*
 * Serves three SQLite tables, for favorites, playlists and last-viewed entries, through content
 * URIs. Each URI maps to a table and, for the numbered forms, to a single-row condition. A static
 * UriMatcher turns the URI into one of six codes; insert, query, update, delete and getType each
 * switch on that code, and unmatched URIs throw IllegalArgumentException. Storage goes through a
 * DatabaseHelper created in onCreate, which builds the tables on first open. Successful inserts
 * and every update and delete call notifyChange on the request URI, and query registers its cursor
 * for that URI, so observers can reload after writes.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {
    /**
     * Root URI of the provider; insert builds the row URIs it returns from this root rather than
     * from a table URI.
     */
    public static final Uri contentUri = Uri.parse("content://app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider/");
    public static final Uri favoriteUri = Uri.parse("content://app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider/table_favorite");
    public static final Uri playlistUri = Uri.parse("content://app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider/table_playlist");
    public static final Uri lastViewUri = Uri.parse("content://app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider/table_last_view");


    // URI match codes
    private static final int ALL_FAVORITE = 1;
    private static final int SINGLE_FAVORITE = 2;
    private static final int ALL_PLAYLIST = 3;
    private static final int SINGLE_PLAYLIST = 4;
    private static final int ALL_LAST_VIEW = 5;
    private static final int SINGLE_LAST_VIEW = 6;


    /**
     * Set in onCreate, which Android runs before the other provider calls; the database file
     * itself opens only on the first getReadableDatabase or getWritableDatabase call.
     */
    private DatabaseHelper dbHelper;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    static {
        // The # wildcard matches only a numeric segment. So table_favorite/12 maps to
        // SINGLE_FAVORITE, while table_favorite/abc matches nothing and the operations throw.
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_favorite", ALL_FAVORITE);
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_favorite/#", SINGLE_FAVORITE);
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_playlist", ALL_PLAYLIST);
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_playlist/#",
                SINGLE_PLAYLIST);
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_last_view",
                ALL_LAST_VIEW);
        uriMatcher.addURI(
                "app.editor.tool.photovideoapp.xxvideoplayer.authorities_my_provider", "table_last_view/#",
                SINGLE_LAST_VIEW);
    }

    /**
     * Deletes from the matched table. For a numbered URI the number is joined to the caller's
     * selection with AND, keyed on track_id for favorites and last views but on _id for playlists.
     * Example: table_favorite/42 with selection type = ? gives type = ? AND track_id = 42, and
     * selectionArgs still bind only the caller's placeholder.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        String table;
        StringBuilder newWhere = new StringBuilder();
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                table = "table_favorite";
                break;
            case SINGLE_FAVORITE:
                table = "table_favorite";
                // The segment goes into the SQL as literal text; the # pattern in the matcher
                // limits it to digits.
                String trackId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    newWhere.append(selection).append(" AND ").append("track_id")
                            .append(" = ").append(trackId);
                } else {
                    newWhere.append("track_id = ").append(trackId);
                }
                selection = newWhere.toString();
                break;
            case ALL_PLAYLIST:
                table = "table_playlist";
                break;
            case SINGLE_PLAYLIST:
                table = "table_playlist";
                String playlistId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    newWhere.append(selection).append(" AND ").append("_id").append(" = ")
                            .append(playlistId);
                } else {
                    newWhere.append("_id = ").append(playlistId);
                }
                selection = newWhere.toString();
                break;

            case ALL_LAST_VIEW:
                table = "table_last_view";
                break;
            case SINGLE_LAST_VIEW:
                table = "table_last_view";
                String lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    newWhere.append(selection).append(" AND ").append("track_id")
                            .append(" = ").append(lastId);
                } else {
                    newWhere.append("track_id = ").append(lastId);
                }
                selection = newWhere.toString();
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowsDeleted = db.delete(table, selection, selectionArgs);
        // Notifies even when no row matched, so observers may reload after a delete that removed
        // nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Returns a dir MIME type for whole-table URIs and an item type for numbered ones; an
     * unmatched URI throws instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                return "vnd.android.cursor.dir/vnd.examplevendor.all_favorite";
            case SINGLE_FAVORITE:
                return "vnd.android.cursor.item/vnd.examplevendor.single_favorite";
            case ALL_PLAYLIST:
                return "vnd.android.cursor.dir/vnd.examplevendor.all_playlist";
            case SINGLE_PLAYLIST:
                return "vnd.android.cursor.item/vnd.examplevendor.single_playlist";
            case ALL_LAST_VIEW:
                return "vnd.android.cursor.dir/vnd.examplevendor.all_last_view";
            case SINGLE_LAST_VIEW:
                return "vnd.android.cursor.item/vnd.examplevendor.single_last_view";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Inserts into the table the URI names; a numbered URI goes to the same table and its number
     * is ignored. Returns the root URI with the new row id appended, or null when SQLite reports
     * failure. One such failure is a second playlist with an existing playlist_name, which the
     * UNIQUE column rejects.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (contentValues == null) {
            throw new NullPointerException();
        }
        Uri resultUri = null;
        long id;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table;
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
            case SINGLE_FAVORITE:
                table = "table_favorite";
                break;
            case ALL_PLAYLIST:
            case SINGLE_PLAYLIST:
                table = "table_playlist";
                break;
            case ALL_LAST_VIEW:
            case SINGLE_LAST_VIEW:
                table = "table_last_view";
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        id = db.insert(table, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so the >
        // 0 test separates success from failure. Only a success notifies observers.
        if (id > 0) {
            // Example: a new row with id 7 gives the provider root followed by 7, a URI that names
            // no table.
            resultUri = ContentUris.withAppendedId(contentUri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i("AppProvider", "INSERTED");
        } else
            Log.i("AppProvider", "NOT INSERTED");
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        Log.d("AppProvider", "on create DB");
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Numbered URIs filter on _id for all three tables, unlike delete, which uses track_id for
     * favorites and last views. SQLiteQueryBuilder joins this condition and the caller's selection
     * with AND. Grouping and having are never set.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                table = "table_favorite";
                break;
            case SINGLE_FAVORITE:
                table = "table_favorite";
                queryBuilder.appendWhere(("_id =" + uri.getLastPathSegment()));
                break;
            case ALL_PLAYLIST:
                table = "table_playlist";
                break;
            case SINGLE_PLAYLIST:
                table = "table_playlist";
                queryBuilder.appendWhere(("_id =" + uri.getLastPathSegment()));
                break;
            case ALL_LAST_VIEW:
                table = "table_last_view";
                break;
            case SINGLE_LAST_VIEW:
                table = "table_last_view";
                queryBuilder.appendWhere(("_id =" + uri.getLastPathSegment()));
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        Log.i("query", table);
        // The selection is logged only when arguments come with it, so a selection without
        // arguments is not logged.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));
        }
        queryBuilder.setTables(table);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notices on this URI, so a later notifyChange from
        // insert, update or delete on it lets the cursor's observers requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Single-row updates key on track_id for favorites and on _id for playlists and last views.
     * These differ from the keys that query and delete use for the same URI patterns.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String table;
        StringBuilder newWhere = new StringBuilder();
        int rowsUpdated;
        switch (uriMatcher.match(uri)) {
            case ALL_FAVORITE:
                table = "table_favorite";
                break;
            case SINGLE_FAVORITE:
                table = "table_favorite";
                String trackId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    newWhere.append(selection).append(" AND track_id = ").append(trackId);
                } else {
                    newWhere.append("track_id = ").append(trackId);
                }
                selection = newWhere.toString();
                break;
            case ALL_PLAYLIST:
                table = "table_playlist";
                break;
            case SINGLE_PLAYLIST:
                table = "table_playlist";
                String playlistId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    // Example: table_playlist/3 with selection playlist_name = ? gives
                    // playlist_name = ? AND _id = 3.
                    newWhere.append(selection).append(" AND _id = ").append(playlistId);
                } else {
                    newWhere.append("_id = ").append(playlistId);
                }
                selection = newWhere.toString();
                break;
            case ALL_LAST_VIEW:
                table = "table_last_view";
                break;

            case SINGLE_LAST_VIEW:
                table = "table_last_view";
                String lastId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    newWhere.append(selection).append(" AND _id = ").append(lastId);
                } else {
                    newWhere.append(" _id = ").append(lastId);
                }
                selection = newWhere.toString();
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowsUpdated = db.update(table, contentValues, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Opens db_watch_video at version 1 and creates its three tables on first use. When date_added
     * is not supplied for favorites or last views, SQLite fills it with the insert time.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        protected static int DATABASE_VERSION = 1;
        protected static String DATABASE_NAME = "db_watch_video";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each statement uses IF NOT EXISTS, so running them again on an existing database
            // leaves tables and rows unchanged.
            db.execSQL("" +
                    "CREATE TABLE IF NOT EXISTS table_playlist ( _id INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT,playlist_name VARCHAR UNIQUE);");
            db.execSQL("" +
                    "CREATE TABLE IF NOT EXISTS table_favorite ( _id INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT, position_video INTEGER DEFAULT 0, " +
                    "position_playlist INTEGER DEFAULT 0, other VARCHAR, " +
                    "playlist_name VARCHAR, type VARCHAR, channel_id VARCHAR, " +
                    "channel_title VARCHAR, track_id VARCHAR, track_name VARCHAR, track_duration VARCHAR, " +
                    "stream VARCHAR, artwork VARCHAR, publishedAt VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
            db.execSQL("" +
                    "CREATE TABLE IF NOT EXISTS table_last_view ( _id INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT, other VARCHAR, track_id VARCHAR, " +
                    "date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
        }

        /**
         * Upgrading reruns the create statements, which skip existing tables. An existing table
         * keeps its old columns and data, and only missing tables are added.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("AppProvider", "on upgrade table");
            onCreate(db);
        }
    }
}
