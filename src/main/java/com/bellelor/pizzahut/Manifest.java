/*
 * Holds permission name strings scoped to the app package, for cloud-to-device messages and maps.
 */
package com.bellelor.pizzahut;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.bellelor.pizzahut.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.bellelor.pizzahut.permission.MAPS_RECEIVE";
    }
}
