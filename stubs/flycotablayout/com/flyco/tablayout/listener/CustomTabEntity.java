// Small stand-in for CustomTabEntity of FlycoTabLayout (com.flyco.tablayout), written from this app's calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown while the tab is selected. */
    int getTabSelectedIcon();

    /** Drawable resource shown while the tab is not selected. */
    int getTabUnselectedIcon();
}
