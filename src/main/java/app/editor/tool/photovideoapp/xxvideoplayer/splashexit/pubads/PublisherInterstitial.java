package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.pubads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

/**
 * A house interstitial: one item of adList, shown as a full-screen dialog with its image and
 * name; a tap opens its link. When adList is empty, loadAd fetches AppConfig.pubadsLinkPath.
 */
public class PublisherInterstitial {

    public static ArrayList<AdItem> adList = new ArrayList<>();
    // Moves on at every show, so each item is shown in turn.
    private static int next;

    private Context context;
    private AdEventListener listener;
    private boolean loaded;

    public abstract static class AdEventListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(String s) {
        }

        public void onAdClosed() {
        }
    }

    public PublisherInterstitial(Context context) {
        this.context = context;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        if (adList.size() > 0) {
            onListReady();
            return;
        }
        AdListParser.fetch(context, AppConfig.pubadsLinkPath, new Response.Listener<ArrayList<AdItem>>() {
            @Override
            public void onResponse(ArrayList<AdItem> items) {
                if (items != null) {
                    adList = items;
                }
                onListReady();
            }
        });
    }

    private void onListReady() {
        loaded = adList.size() > 0;
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad("No ads to show");
        }
    }

    /**
     * Does nothing unless a load succeeded; each load shows once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdItem item = adList.get(next++ % adList.size());
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        Picasso.with(context).load(item.getImage()).into(image);
        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setGravity(Gravity.CENTER);
        layout.addView(image);
        layout.addView(name);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }
}
