/*
 * Shows a two-column grid of the apps in one category, named by the "category" intent extra, and
 * opens the store page of a tapped app. Online, refreshCategories asks CategoryLoader for the
 * list, which arrives through deliverApps; offline it parses the JSON cached in preferences for
 * that category. Both paths store the list in the shared AppConfig.featureApps and build the
 * adapter from it. A connectivity receiver lives from onResume to onPause.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.CategoryAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.model.Category;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.CategoryLoader;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.NetworkChangeReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCatwiseMore extends AppCompatActivity implements CategoryAdapter.OnItemClickListener, CategoryLoader.CategoryCallback {

    RecyclerView recyclerView;
    Toolbar toolbar;
    String categoryName;
    TextView categoryLabel;

    private CategoryLoader categoryLoader;
    private NetworkChangeReceiver networkReceiver;
    private Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apps_catwise);
        categoryLoader = new CategoryLoader();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent must carry extras with a "category" string; with no extras at all
        // getExtras() returns null and this line throws. The same name also keys the offline
        // cache.
        categoryName = extras.getString("category");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        categoryLabel = (TextView) findViewById(R.id.categorytxt);
        categoryLabel.setText(categoryName);
        activityContext = this;

        recyclerView = (RecyclerView) findViewById(R.id.category_recycle_view);
        recyclerView.setHasFixedSize(true);
        // A frozen RecyclerView defers layout requests and disables scrolling, and nothing in this
        // class unfreezes it.
        recyclerView.setLayoutFrozen(true);
        // Two columns stacked vertically, so for example five apps fill three rows, the last
        // holding one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadCategoryApps(String categoryName) {
        categoryLoader.loadCategory(this, AppConfig.serverCategoryAppPath, categoryName);
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        // Every showCategories call in this class passes AppConfig.featureApps, so the tapped
        // position indexes the same list the adapter is showing.
        String appPack = AppConfig.featureApps.get(position).getAppPackage();
        openPlayStore(AppConfig.featureApps.get(position).getAppPackage(), appPack);
    }

    private void openPlayStore(String appTitle, String appPack) {
        try {
            // The market: URI needs an installed app that handles it; without one startActivity
            // throws ActivityNotFoundException and the web address with the same package id is
            // opened instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPack)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPack)));
        }
    }

    private void showCategories(ArrayList<Category> categories) {

        recyclerView.setAdapter(new CategoryAdapter(this, categories, this));
    }

    /**
     * Offline path that reads the JSON cached under "server_category_get_json" and the category's
     * name. A missing or empty cache, or an empty "data" array, leaves the grid unchanged.
     * Malformed JSON is only logged.
     */
    private void loadCachedCategories() {
        JSONArray categoryJsonArray;
        JSONObject categoryJsonObject;
        // The key joins the prefix and the category name with no separator, e.g. category "Games"
        // reads "server_category_get_jsonGames".
        String jsonCache = AppConfig.getStringPref(this, "server_category_get_json" + categoryName);
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                categoryJsonObject = new JSONObject(jsonCache);
                categoryJsonArray = categoryJsonObject.getJSONArray("data");
                if (categoryJsonArray.length() != 0) {
                    AppConfig.featureApps = categoryLoader.parseFeatureApps(categoryJsonArray);
                    showCategories(AppConfig.featureApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deliverApps(ArrayList<Category> data) {
        // A null result becomes an empty list so later size() and get() calls never meet null;
        // showing that empty list clears the grid.
        if (data != null) {
            AppConfig.featureApps = data;
        } else {
            AppConfig.featureApps = new ArrayList<>();
        }
        showCategories(AppConfig.featureApps);
    }

    // Loads categories from the server when online, else from the cached JSON
    public void refreshCategories() {
        if (AppConfig.isNetworkAvailable(this)) {
            // While the server request is pending, any list already held in AppConfig.featureApps
            // from an earlier load is shown at once.
            if (AppConfig.featureApps.size() > 0) {
                showCategories(AppConfig.featureApps);
            }
            loadCategoryApps(categoryName);
        } else {
            loadCachedCategories();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, which creates a new receiver each time;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
