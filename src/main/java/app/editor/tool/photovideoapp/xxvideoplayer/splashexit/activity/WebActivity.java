/*
 * Shows the page at AppConfig.privacyLink in a WebView under a toolbar titled Privacy Policy, with
 * an up arrow that closes the screen. onCreate sets up the toolbar, then the WebView settings and
 * client, and loads the link last, so the client is in place before the first navigation. A load
 * error appears as a short toast carrying the WebView's own description text.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

public class WebActivity extends AppCompatActivity {


    private WebView webView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Privacy Policy");
        }
        this.webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Initial scale 1, together with overview mode and a wide viewport, starts the page zoomed
        // out so its full width fits the screen. Pinch zoom stays available through the built-in
        // controls, while their on-screen buttons are hidden.
        this.webView.setInitialScale(1);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // http and https links stay inside this WebView. Any other scheme is handed to the
            // system as a VIEW intent; a scheme that no app takes leaves the page as it is.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    WebActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // With no link set, nothing is loaded, so the WebView stays blank and no error toast
        // appears.
        if (AppConfig.privacyLink != null) {
            this.webView.loadUrl(AppConfig.privacyLink);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home, and finishing returns to the screen
        // below; the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
