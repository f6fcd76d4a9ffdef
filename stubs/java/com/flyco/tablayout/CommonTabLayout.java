// Stand-in for FlycoTabLayout (CommonTabLayout) for this project; no vendor source recalled.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.a.a_2;
import com.flyco.tablayout.a.b;

import java.util.ArrayList;

/** A row of tabs, each an icon over a title, built in code. */
public class CommonTabLayout extends LinearLayout {
    private ArrayList<a_2> entries = new ArrayList<>();
    private int currentTab;
    private b listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<a_2> entries) {
        this.entries = entries;
        removeAllViews();
        for (int i = 0; i < entries.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(entries.get(i).a());
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(b listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.b(position);
            }
            return;
        }
        currentTab = position;
        updateTabs();
        if (listener != null) {
            listener.a(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < entries.size(); i++) {
            ImageView icon = (ImageView) ((LinearLayout) getChildAt(i)).getChildAt(0);
            a_2 entry = entries.get(i);
            icon.setImageResource(i == currentTab ? entry.c() : entry.b());
            getChildAt(i).setSelected(i == currentTab);
        }
    }
}
