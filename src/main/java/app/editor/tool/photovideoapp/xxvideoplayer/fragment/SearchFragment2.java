/*
 * Lists device videos whose title contains a search text, reusing VideoFragment's list layout and
 * adapter but with its own loader. newInstance stores the text in the arguments, onCreate copies
 * it into query, and createLoader turns it into a LIKE filter on the MediaStore video table.
 * initAdapter restarts the loader under one fixed id, so a newer search in the same activity
 * replaces the loader of an older one.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.adapter.VideoListAdapter;

public class SearchFragment2 extends VideoFragment {

    /**
     * The same value for every instance, unlike the per-call counter VideoFragment uses.
     */
    protected static int searchLoaderId = "SearchMedia".hashCode();
    private String query;

    public static SearchFragment2 newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = null;
        String[] selectionArgs = null;

        // An empty or missing query leaves selection and arguments null, so every external video
        // is listed. Otherwise the text is bound as an argument wrapped in %: cat becomes %cat%
        // and matches a title such as My Cat Video, since SQLite LIKE ignores ASCII case.
        if (!TextUtils.isEmpty(query)) {
            selection = MediaStore.Video.VideoColumns.TITLE + " like ?";
            selectionArgs = new String[]{"%" + query + "%"};
        }

        Log.i("getCursorLoader", query);
        Log.i("getCursorLoader", "" + selection);

        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);

        listView = (AbsListView) rootView.findViewById(R.id.grid);
        initAdapter();

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The query is read here because onCreate runs before onCreateView, whose initAdapter
        // starts the loader that needs it.
        Bundle b = getArguments();
        if (b != null) {
            query = b.getString("EXTRA_QUERY");
        }

    }

    @Override
    protected void initAdapter() {
        // Starts with no cursor and binds the MediaStore title column to the row's title view.
        adapter = new VideoListAdapter(this, getActivity(), R.layout.row_video, null, new String[]{MediaStore.Video.VideoColumns.TITLE}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        // restartLoader drops any loader already held under searchLoaderId in the activity's
        // manager and starts a new one, so the current query is the one used.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);
    }
}
