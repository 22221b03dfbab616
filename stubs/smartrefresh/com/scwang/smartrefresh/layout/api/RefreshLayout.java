// Small stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh), written from this app's calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: the first is the header background, the second the header's foreground. */
    void setPrimaryColorsId(int... primaryColorId);
}
