/*
 * Abstract list fragment that acts as its own raw LoaderCallbacks. Subclasses supply the loader
 * through createLoader, and each finished cursor is pushed into the SimpleCursorAdapter with
 * swapCursor.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

public abstract class CursorLoaderFragment extends CursorFragment implements LoaderManager.LoaderCallbacks {
    protected final String simpleName = getClass().getSimpleName();
    protected Class<?> fragmentClass = getClass();
    /**
     * Static and not final, so every subclass shares this one id unless it changes it.
     */
    protected static int LOADER_ID = 3242234;
    protected SimpleCursorAdapter adapter;
    protected AbsListView listView;
    protected boolean autoRefresh = true;


    protected abstract Loader<Cursor> createLoader(int id, Bundle args);

    public void setCursor(Loader<Cursor> loader, Cursor cursor) {
        // A null result leaves the adapter on its previous cursor. swapCursor returns the old
        // cursor without closing it.
        if (this.adapter != null && cursor != null) {
            this.adapter.swapCursor(cursor);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return this.createLoader(id, args);
    }

    public void onLoadFinished(Loader loader, Object data) {
        this.setCursor(loader, (Cursor) data);
    }

    public void onLoaderReset(Loader loader) {
        if (this.adapter != null) {
            // Detaches the cursor the loader is about to release, so the list stops reading from
            // it.
            this.adapter.swapCursor(null);
        }
    }
}
