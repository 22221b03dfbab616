// Small stand-in for FlexDirection of flexbox-layout (com.google.android.flexbox): only ROW is used.
package com.google.android.flexbox;

public final class FlexDirection {
    /** Items go left to right and wrap to the next row. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
