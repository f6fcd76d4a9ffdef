// Stand-in for FlycoTabLayout (tab select listener) for this project; no vendor source recalled.
package com.flyco.tablayout.a;

public interface b {
    /** A tab became current. */
    void a(int position);

    /** The current tab was tapped again. */
    void b(int position);
}
