/*
 * Builds its screen in code: a centred vertical layout with the ad image, which Picasso loads from
 * the "image" extra, above the "name" text, and the whole layout takes the tap. A tap finishes the
 * screen and opens the "link" extra with ACTION_VIEW. When the screen really goes away, the
 * listener that PublisherInterstitial.show stored in shownListener hears onAdClosed, and the field
 * is cleared so that each show reports its close once.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows one house ad (extras name, image, link) full screen; a tap opens its link and closes it.
 */
public class PublisherInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(this);
        Picasso.with(this).load(intent.getStringExtra("image")).into(image);
        TextView name = new TextView(this);
        name.setText(intent.getStringExtra("name"));
        name.setGravity(Gravity.CENTER);
        layout.addView(image);
        layout.addView(name);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish only marks the activity as finishing, so the link can still be started
                // from it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("link"))));
            }
        });
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change such as a
        // rotation, so only a real close reaches the listener.
        if (isFinishing() && PublisherInterstitial.shownListener != null) {
            PublisherInterstitial.shownListener.onAdClosed();
            PublisherInterstitial.shownListener = null;
        }
    }
}
