/*
 * Stand-in for FlycoTabLayout: told when a tab is tapped; onTabReselect when it was already the
 * current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
