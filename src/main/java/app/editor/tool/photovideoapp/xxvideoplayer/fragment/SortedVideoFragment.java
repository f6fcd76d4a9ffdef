/*
 * Lists all device videos in one of eight orders chosen by an integer code. newInstance puts the
 * code in the arguments, and onCreate reads it before the base class sets up. createLoader then
 * turns it into a MediaStore sort clause for the same unfiltered video query VideoFragment uses.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class SortedVideoFragment extends VideoFragment {
    /**
     * Codes 0 to 7 cover title, date added, duration and size, each in both directions.
     */
    private int sortOrder;

    public static SortedVideoFragment newInstance(int sortOrder) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", sortOrder);
        SortedVideoFragment mediaListFragment = new SortedVideoFragment();
        mediaListFragment.setArguments(args);
        return mediaListFragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        String order = null;
        // Example: code 5 gives duration DESC, longest first. Any code outside 0 to 7 leaves order
        // null, which gives the provider's default order.
        switch (sortOrder) {
            case 0:
                order = MediaStore.Video.VideoColumns.TITLE + " ASC";
                break;
            case 1:
                order = MediaStore.Video.VideoColumns.TITLE + " DESC";
                break;
            case 2:
                order = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
                break;
            case 3:
                order = MediaStore.Video.VideoColumns.DATE_ADDED + " ASC";
                break;
            case 4:
                order = MediaStore.Video.VideoColumns.DURATION + " ASC";
                break;
            case 5:
                order = MediaStore.Video.VideoColumns.DURATION + " DESC";
                break;
            case 6:
                order = MediaStore.Video.VideoColumns.SIZE + " ASC";
                break;
            case 7:
                order = MediaStore.Video.VideoColumns.SIZE + " DESC";
                break;
        }
        return new CursorLoader(
                getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                order
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs the arguments bundle that newInstance sets; without it b is null and getInt
        // throws. The code is read before super.onCreate so it is already in place for any setup
        // that follows.
        Bundle b = getArguments();
        sortOrder = b.getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }

}
