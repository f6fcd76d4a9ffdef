/*
 * Lists external-storage videos from one bucket, matched by display name, through VideoFragment's
 * loader hook. newInstance stores the name in the arguments under EXTRA_ID. onCreate copies that
 * name and the localized "all" label into fields, and createLoader turns them into a MediaStore
 * query.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class BucketVideosFragment extends VideoFragment
{
    private String bucketName;
    private String allLabel;

    public static BucketVideosFragment newInstance(String name)
    {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", name);
        BucketVideosFragment fragment = new BucketVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args)
    {
        String selection = null;
        String[] selectionArgs = null;
        // A name equal to the "all" label leaves the selection and its arguments null, so the
        // loader returns every external video. Any other name, such as "Camera", becomes a bound
        // BUCKET_DISPLAY_NAME match.
        if(!allLabel.equals(bucketName))
        {
            selection = Media.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[] { bucketName };
        }
        return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // createLoader reads both fields, so they are assigned before super.onCreate(...) runs.
        bucketName = getArguments().getString("EXTRA_ID");
        allLabel = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }
}
