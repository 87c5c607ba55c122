/*
 * Exposes one custom permission name as a constant, grouped like Android's Manifest.permission.
 */
package com.quarevel.activity;

public final class Manifest
{
    public static final class permission
    {
        public static final String MAPS_RECEIVE = "com.android.quarevel.permission.MAPS_RECEIVE";
    }
}
