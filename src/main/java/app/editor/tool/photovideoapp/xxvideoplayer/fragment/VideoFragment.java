/*
 * Shows every video in the device's external MediaStore in a list, binding each title into a row
 * layout. Creating the view finds the list, builds the adapter and restarts a loader under a fresh
 * id, and destroying the view removes that loader again. Subclasses change the query through
 * createLoader or replace initAdapter.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.VideoListAdapter;

public class VideoFragment extends CursorLoaderFragment {

    /**
     * Shared by all instances and starting from the hash of VideoMedia; each nextLoaderId call
     * increments it, and int overflow wraps around.
     */
    protected static int videoLoaderId = "VideoMedia".hashCode();
    /**
     * Id of the loader this view started, kept so onDestroyView can remove it.
     */
    private int loaderId;

    // Every call hands out a fresh loader id
    private int nextLoaderId() {
        return videoLoaderId++;
    }

    /**
     * Queries all columns of all external videos with no filter and the provider's default order.
     */
    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                null
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);

        // listView must be set before initAdapter runs, because initAdapter attaches the adapter
        // to it.
        listView = (AbsListView) rootView.findViewById(R.id.grid);
        initAdapter();

        return rootView;
    }

    protected void initAdapter() {
        adapter = new VideoListAdapter(this, getActivity(), R.layout.row_video, null, new String[]{MediaStore.Video.VideoColumns.TITLE}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        // Taking the id here keeps two of these fragments in one activity from sharing a loader in
        // the activity's manager.
        loaderId = nextLoaderId();
        getActivity().getLoaderManager().restartLoader(loaderId, null, this);
    }

    /**
     * The loader lives in the activity's manager under an id of this view's own, so it goes with
     * the view: a recreated view starts another.
     */
    @Override
    public void onDestroyView() {
        getActivity().getLoaderManager().destroyLoader(loaderId);
        super.onDestroyView();
    }
}
