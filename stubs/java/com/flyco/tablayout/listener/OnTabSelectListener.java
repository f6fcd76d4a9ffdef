// Stand-in for FlycoTabLayout (OnTabSelectListener) for this project; no vendor source recalled.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab became current. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
