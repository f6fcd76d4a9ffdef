// Stand-in for FlycoTabLayout (tab entry) for this project; no vendor source recalled.
package com.flyco.tablayout.a;

public interface a_2 {
    /** Title. */
    String a();

    /** Icon when not selected. */
    int b();

    /** Icon when selected. */
    int c();
}
