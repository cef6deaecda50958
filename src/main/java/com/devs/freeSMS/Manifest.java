/*
 * Defines the C2D_MESSAGE permission name as a string constant.
 */
package com.devs.freeSMS;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.hmkcode.android.gcm.permission.C2D_MESSAGE";
    }
}
