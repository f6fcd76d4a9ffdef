/*
 * Shows AppConfig.bannerApps as a two-column vertical grid and opens the store page of the tapped
 * entry. The fragment is the adapter's click listener, and onItemClick reads the same bannerApps
 * list by position. The list must therefore keep its order and size while the grid is visible, or
 * a tap resolves to a different app.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.editor.tool.photovideoapp.xxvideoplayer.R;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter.CategoryAdapter;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.parser.AppConfig;

public class TopFragment extends Fragment implements CategoryAdapter.OnItemClickListener {

    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topapps, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.category_recycle_view);
        recyclerView.setHasFixedSize(true);
        // Freezing the RecyclerView makes it skip later layout requests and ignore scrolling.
        recyclerView.setLayoutFrozen(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(new CategoryAdapter(getActivity(), AppConfig.bannerApps, this));

        return v;
    }

    /**
     * The market URI comes first, for the store app. The http details page is used only when that
     * intent throws ActivityNotFoundException. For example, package com.example.app becomes
     * details?id=com.example.app in either form.
     */
    private void openStore(String title, String appPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackage)));

        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage)));
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        // isLongClick plays no part, so every tap, short or long, leads to the store.
        String name = AppConfig.bannerApps.get(position).getTitle();
        String appPackage = AppConfig.bannerApps.get(position).getAppPackage();
        openStore(name, appPackage);


    }
}
