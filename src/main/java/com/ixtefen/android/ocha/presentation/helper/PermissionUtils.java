/*
 * Handles Android runtime permissions. The Permissions enum maps each entry to its permission
 * strings and a request code. The request methods may first show a rationale dialog, and they
 * record that fact in the static rationaleShown flag. onPermissionsResult, called with the result
 * of a request, reads that flag to decide whether to offer a dialog that opens the app's system
 * settings page. Because the flag is shared static state, it reflects only the most recent
 * request.
 */
package com.ixtefen.android.ocha.presentation.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixtefen.android.ocha.commonui.helper.NotificationPermissionHelper;
import com.ochapos.th.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.Logger2;
public class PermissionUtils {

    /**
     * Set by each request path, and read by onPermissionsResult after the system reports the
     * result.
     */
    public static boolean rationaleShown = false;

    /**
     * Each request code is distinct, from 1 to 7, so a result callback can tell which single-enum
     * request it answers.
     */
    public enum Permissions {
        CAMERA(new String[]{Manifest.permission.CAMERA},
                1),
        READ_STORAGE(NotificationPermissionHelper.notificationPermissions,
                2),
        WRITE_STORAGE(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                3),
        BLUETOOTH_RELATED_COARSE(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                4),
        BLUETOOTH_RELATED_FINE(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                5),
        /**
         * The Bluetooth scan and connect permissions exist only from Android S (API 31), so
         * callers must check the SDK level before using these two entries.
         */
        @RequiresApi(api = Build.VERSION_CODES.S)
        BLUETOOTH_SCAN(new String[]{Manifest.permission.BLUETOOTH_SCAN},
                6),
        @RequiresApi(api = Build.VERSION_CODES.S)
        BLUETOOTH_CONNECT(new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                7);

        private final String[] permission;
        private final int requestCode;

        Permissions(String[] permission, int requestCode) {
            this.permission = permission;
            this.requestCode = requestCode;
        }

        public String[] getPermission() {
            return permission;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    /**
     * Below API 31 there is no runtime scan permission, so onGranted runs and the method returns
     * true. At API 31 and above, if the permission is held, onGranted runs. Otherwise onDenied
     * runs at once, before the system prompt is answered, the request is started and the method
     * returns false. The request's real outcome arrives later through the activity's permission
     * result.
     */
    public static boolean requestBluetoothScan(Activity activity,
                                               @Nullable rx.functions.Func0<Void> onGranted,
                                               @Nullable rx.functions.Func0<Void> onDenied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (onGranted != null) {
                onGranted.call();
            }
            return true;
        }

        final Permissions permission = Permissions.BLUETOOTH_SCAN;
        if (hasPermission(activity, permission)) {
            if (onGranted != null) {
                onGranted.call();
            }
            return true;
        } else {
            if (onDenied != null) {
                onDenied.call();
            }
            requestPermission(activity, permission);
            return false;
        }
    }

    /**
     * This is the non-requesting check: it is true below API 31 or when BLUETOOTH_SCAN is held.
     */
    public static boolean isBluetoothScanGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || hasPermission(context, Permissions.BLUETOOTH_SCAN);
    }

    /**
     * Stops at the first missing permission. With no arguments it returns true.
     */
    public static boolean hasAllPermissions(Context context, Permissions... permissions) {
        for (Permissions permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the helper says a rationale should be shown, the system request is deferred until the
     * user taps OK in the rationale dialog. Tapping the negative button requests nothing. The
     * enum's own request code is used.
     */
    public static void requestPermission(Activity activity, Permissions permissions) {
        final String[] permission = permissions.getPermission();
        Logger2.log("Permission has NOT been granted. Requesting permission.");
        if (NotificationPermissionHelper.shouldShowRationale(activity, permission)) {
            rationaleShown = true;
            showRationaleDialog(activity, R.string.oc_button_ok, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    ActivityCompat.requestPermissions(activity, permission, permissions.getRequestCode());
                }
            });

        } else {
            rationaleShown = false;
            ActivityCompat.requestPermissions(activity, permission, permissions.getRequestCode());
        }
    }

    /**
     * Combines the permission strings of every entry into one system request under the caller's
     * request code, not the enum codes. For example, CAMERA plus BLUETOOTH_RELATED_FINE produces
     * one request for two strings. An empty list returns before logging or requesting anything.
     */
    public static void requestPermissions(Activity activity, int permissionRequestCode, Permissions... permissionsList) {
        if (permissionsList.length <= 0) {
            return;
        }

        Logger2.log("Permission has NOT been granted. Requesting permission.");
        List<String> permissions = new ArrayList<>();
        for (Permissions permission : permissionsList) {
            permissions.addAll(Arrays.asList(permission.getPermission()));
        }

        final String[] permission = permissions.toArray(new String[0]);
        for (Permissions permissions1 : permissionsList) {
            // The rationale check runs against the combined array. The first positive result shows
            // one dialog and returns, so the direct request below is skipped.
            if (NotificationPermissionHelper.shouldShowRationale(activity, permission)) {
                rationaleShown = true;

                showRationaleDialog(activity, R.string.oc_button_ok, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        ActivityCompat.requestPermissions(activity, permission, permissionRequestCode);
                    }
                });
                return;
            }
        }


        rationaleShown = false;
        ActivityCompat.requestPermissions(activity, permission, permissionRequestCode);
    }

    /**
     * Shows the rationale text. The positive label is chosen by the caller, and only the positive
     * button runs nextAction. The "later" button just closes the dialog.
     */
    private static void showRationaleDialog(Context context, @StringRes int positive, MaterialDialog.SingleButtonCallback nextAction) {
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.oc_label_permission_rationale)
                .positiveText(positive)
                .negativeText(R.string.oc_button_later)
                .onPositive(nextAction)
                .build();
        DialogHelper2.showDialog(dialog);
    }

    /**
     * @return whether the permission is granted
     */
    public static boolean onPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // An empty result array, for example from an interrupted request, counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }

        // Walks the names and results in step, and returns false at the first denied entry. It
        // returns true only when every entry was granted.
        for (int i = 0; i < permissions.length; i++) {
            int grantResult = grantResults[i];
            String permissionName = permissions[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // When the system no longer offers a rationale and none was shown for this
                // request, the dialog offers the app's details settings page, where the user can
                // grant the permission by hand. Every denial returns false, whichever branch it
                // takes.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                    // "NEVER ASK AGAIN" is checked OR device policy prohibits the app from having this permission.
                    if (!rationaleShown) {
                        rationaleShown = false;
                        showRationaleDialog(activity, R.string.oc_button_settings, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        activity.getPackageName(),
                                        null);
                                intent.setData(uri);
                                activity.startActivityForResult(intent, 5945);
                            }
                        });
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return whether the permission is granted
     */
    public static boolean hasPermission(Context context, Permissions permissions) {
        // The check goes through NotificationPermissionHelper with all strings of the entry.
        return NotificationPermissionHelper.hasPermissions(context, permissions.getPermission());
    }
}
