/*
 * Supplies the two splash tabs to a ViewPager, building a FeaturedFragment for position 0 and a
 * TopFragment for position 1.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.splashexit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.FeaturedFragment;
import app.editor.tool.photovideoapp.xxvideoplayer.splashexit.fragment.TopFragment;

import java.util.ArrayList;

public class SplashPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * These defaults are replaced by the array passed to the constructor.
     */
    private String[] titles = {
            "FEATURED", "TOP"
    };

    public SplashPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment only when none is stored yet for that position, and each
        // call returns a fresh instance; positions above 1 get null.
        switch (position) {
            case 0:
                return new FeaturedFragment();
            case 1:
                return new TopFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // The page count comes from the size of the passed list, while the pages themselves come
        // from getItem, not from that list.
        return fragments.size();
    }

}
