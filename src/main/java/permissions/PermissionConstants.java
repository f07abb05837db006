/*
 * Holds a constant permission array for a runtime permission request; the private constructor
 * keeps the class from being instantiated.
 */
package permissions;

import android.Manifest;

/**
 * Permission groups the app requests together.
 */
public final class PermissionConstants {

    /** The runtime permission that lets the app post notifications (Android 13 and up). */
    public static final String[] NOTIFICATION_PERMISSIONS = {Manifest.permission.POST_NOTIFICATIONS};

    private PermissionConstants() {
    }
}
