/*
 * Holds one permission name constant, a string under the app's package.
 */
package com.j.android.milk;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.j.android.milk.permission.JPUSH_MESSAGE";
    }
}
