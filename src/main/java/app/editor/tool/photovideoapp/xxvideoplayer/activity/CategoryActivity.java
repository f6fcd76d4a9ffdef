/*
 * Shows the videos of one bucket. onCreate reads the MediaItem passed as EXTRA_TRACK, puts its
 * title in the header and places a BucketVideosFragment built from its track id into R.id.main. A
 * tap on titleImage finishes the activity.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.data.MediaItem;
import app.editor.tool.photovideoapp.xxvideoplayer.fragment.BucketVideosFragment;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    private TextView titleText;
    private ImageView titleImage;
    private MediaItem track;

    @Override
    protected void replaceFragment(Fragment fragment) {
        // A null fragment is ignored; otherwise whatever sits in R.id.main is replaced.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleImage:
                finish();
                return;
            // Any view other than titleImage is ignored.
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_window);
        this.intent = getIntent();
        // The extra is required: without it track is null and the getTitleText call below throws.
        this.track = (MediaItem) this.intent.getParcelableExtra("EXTRA_TRACK");
        this.titleText = (TextView) findViewById(R.id.title);
        this.titleImage = (ImageView) findViewById(R.id.titleImage);
        this.titleImage.setOnClickListener(this);
        this.titleText.setText(this.track.getTitleText());
        replaceFragment(BucketVideosFragment.newInstance(this.track.getTrackId()));
    }
}
