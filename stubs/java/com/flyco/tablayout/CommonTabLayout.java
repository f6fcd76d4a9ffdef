// Stand-in for FlycoTabLayout (CommonTabLayout) for this project; no vendor source recalled.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/** A row of tabs, each an icon over a title, built in code. */
public class CommonTabLayout extends LinearLayout {
    /**
     * setTabData builds one equal-width column per entry and marks the current tab with its
     * selected icon, while a tap on the current tab reports a reselect. Unlike the library view,
     * it ignores XML attributes and draws no indicator, underline or text colours.
     */
    private ArrayList<CustomTabEntity> entries = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> entries) {
        this.entries = entries;
        removeAllViews();
        for (int i = 0; i < entries.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(entries.get(i).getTabTitle());
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < entries.size(); i++) {
            ImageView icon = (ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            CustomTabEntity entry = entries.get(i);
            icon.setImageResource(i == currentTab ? entry.getTabSelectedIcon() : entry.getTabUnselectedIcon());
            getChildAt(i).setSelected(i == currentTab);
        }
    }
}
