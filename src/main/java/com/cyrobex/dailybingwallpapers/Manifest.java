package com.cyrobex.dailybingwallpapers;

/**
 * Permission name constants used by the app.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Allows an application to setup gcm service to receive push notifications
         */
        public static final String C2D_MESSAGE="com.cyrobex.dailybingwallpapers.permission.C2D_MESSAGE";
    }
}
