/*
 * Declares two custom permission name strings as constants in a nested permission class.
 */
package com.ixsalix.android;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ixsalix.android.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.ixsalix.android.permission.C2D_MESSAGE";
    }
}
