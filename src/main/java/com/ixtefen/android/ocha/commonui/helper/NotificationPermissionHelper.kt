/*
 * Checks whether the app may post notifications and, if not, asks the user through a
 * non-cancelable dialog. Before Android 13 it checks the app-level switch; from Android 13 it
 * checks the `POST_NOTIFICATIONS` permission. Choosing yes leads to
 * `requestNotificationPermission`, which shows the system prompt once, tracked in shared
 * preferences, and opens the settings screen after that. `openNotificationSettings` tries the
 * app's notification settings and falls back to the app details screen. The object also offers
 * general permission checks for other callers.
 */
package com.ixtefen.android.ocha.commonui.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.common.Logger2
import permissions.PermissionConstants
import com.ochapos.th.R

/**
 * Check and request notification permission
 * */
object NotificationPermissionHelper {

  @JvmStatic
  fun checkNotificationPermission(activity: AppCompatActivity) {
    // Below Android 13 there is no runtime notification permission, so only whether notifications
    // are enabled is checked.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
        showPermissionDialog(activity)
      }
      return
    }
    val isPermitted = ContextCompat.checkSelfPermission(
      activity,
      Manifest.permission.POST_NOTIFICATIONS
    ) == PackageManager.PERMISSION_GRANTED

    if (!isPermitted) {
      showPermissionDialog(activity)
    }
  }

  @SuppressLint("InlinedApi")
  private fun requestNotificationPermission(activity: AppCompatActivity) {
    // Below Android 13 the permission cannot be requested at runtime, so the user is sent to
    // settings.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      openNotificationSettings(activity)
      return
    }

    // When a rationale would be shown, or the prompt was already shown once, this opens the settings
    // screen instead of asking again; otherwise it shows the system prompt with request code 100.
    val shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
    val prefs = activity.getSharedPreferences("notification_permission_helper", Context.MODE_PRIVATE)
    if (shouldShowRational || prefs.getBoolean("post_notifications_requested", false)) {
      openNotificationSettings(activity)
    } else {
      // The flag is written before the request, so a later tap on yes goes to settings even if the
      // prompt was dismissed.
      prefs.edit().putBoolean("post_notifications_requested", true).apply()
      ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100)
    }
  }


  @JvmField
  val notificationPermissions: Array<String> = PermissionConstants.NOTIFICATION_PERMISSIONS

  private fun openNotificationSettings(activity: AppCompatActivity) {
    // If starting this screen throws, for example because no activity handles the action, the
    // fallback opens the app details screen instead.
    kotlin.runCatching {
      val intent = Intent()
      intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
      intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
      intent.putExtra("app_package", activity.packageName)
      intent.putExtra("app_uid", activity.applicationInfo.uid)
      activity.startActivity(intent)
    }.getOrElse {
      val intent = Intent()
      intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
      intent.data = Uri.fromParts("package", activity.packageName, null)
      // A failure of the fallback is only logged, so the caller never sees an exception.
      runCatching {
        activity.startActivity(intent)
      }.onFailure {
        Logger2.errorFormat("PermissionAdapter", "enableNotification() >>> failed with $it")
      }
    }
  }

  @JvmStatic
  fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
    // Stops at the first permission not granted. An empty array returns true.
    for (perm in permissions) {
      if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
        return false
      }
    }
    return true
  }

  @JvmStatic
  fun hasMediaPermissions(context: Context?, permissions: Array<String>): Boolean {
    // On Android 14 (UPSIDE_DOWN_CAKE) or above, only the user-selected visual media permission is checked
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      // `context!!` throws when `context` is null, on both branches.
      this.hasPermissions(context!!, arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED))
    } else {
      this.hasPermissions(context!!, permissions)
    }
  }

  @JvmStatic
  fun isNotificationPermission(permissions: Array<String>): Boolean {
    // `contentEquals` needs the same elements in the same order, so a reordered array returns
    // false.
    return permissions.contentEquals(notificationPermissions)
  }

  @JvmStatic
  fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean {
    // True only when a rationale applies to every permission. An empty array returns true.
    return permissions.all {
      ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
  }

  private fun showPermissionDialog(activity: AppCompatActivity) {
    val title = activity.getString(R.string.notice)
    val later = activity.getString(R.string.later)
    val yes = activity.getString(R.string.oc_button_yes)
    val message = activity.getString(R.string.notification_permission_message)

    // Not cancelable, so the user must press yes or later to close it.
    AlertDialog.Builder(activity)
      .setTitle(title)
      .setMessage(message)
      .setPositiveButton(yes) { dialog: DialogInterface, i: Int ->
        requestNotificationPermission(activity)
        dialog.dismiss()
      }
      .setNegativeButton(later) { dialog: DialogInterface, i: Int ->
        dialog.dismiss()
      }
      .setCancelable(false)
      .show()
  }

}
