// Stand-in for FlycoTabLayout (CustomTabEntity) for this project; no vendor source recalled.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabUnselectedIcon();

    int getTabSelectedIcon();
}
