/*
 * Gathers callers that need overlay permission and starts one activity that opens the system
 * overlay-settings screen. When the activity gets that screen's result, it checks the permission
 * after a short delay. If the permission is held, every waiting listener is notified and the queue
 * is emptied; if not, the queue is only emptied. requestPermission answers at once when the
 * permission is already held. Otherwise it queues the listener and launches the activity only when
 * the queue was empty. The queue is companion-level state shared by all calls.
 */
package com.dalveren.validator.floatwindow.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.annotation.RequiresApi
import app.overlay.OverlayPermission
import app.overlay.PermissionListener

/**
 * Activity to request overlay permission
 */
class PermissionActivity : Activity() {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Marks the settings request so onActivityResult handles only that result.
     */
    private val requestCode = 627293910

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestOverlayPermission() {
        Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        ).also { startActivityForResult(it, requestCode) }
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == requestCode) {
            // The check waits 100 ms on the main looper. It runs after finish() has been called
            // below.
            handler.postDelayed({
                notifyIfGranted(this@PermissionActivity)
            }, 100)
        }
        // Finishes for any request code, not only the overlay request.
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission()
        }
    }

    companion object {
        /**
         * When the permission is denied, the waiting listeners are dropped without any callback.
         */
        private fun notifyIfGranted(activity: PermissionActivity) {
            if (OverlayPermission.isOverlayPermitted(activity)) {
                flushListener.onSuccess()
            } else {
                pendingListeners.clear()
            }
        }

        private val pendingListeners = mutableListOf<PermissionListener>()
        /**
         * Calls each queued listener once and then empties the queue, so a later request launches
         * the activity again.
         */
        private val flushListener = object : PermissionListener {
            override fun onSuccess() {
                pendingListeners.forEach { it.onSuccess() }
                pendingListeners.clear()
            }
        }

        /**
         * Synchronized on the companion, so the emptiness check and the add happen together.
         */
        @JvmStatic
        @Synchronized
        fun requestPermission(context: Context, permissionListener: PermissionListener) {
            if (OverlayPermission.isOverlayPermitted(context)) {
                permissionListener.onSuccess()
                return
            }
            // Only the first waiting listener launches the activity
            if (pendingListeners.isEmpty()) {
                Intent(context, PermissionActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also { context.startActivity(it) }
            }
            pendingListeners.add(permissionListener)
        }
    }
}
