/*
 * Shows a standby advertisement as an overlay window on a secondary display while running as a
 * foreground service. onCreate starts the foreground notification, registers for app foreground
 * events, picks an available display and builds a localized context for it; START and STOP intent
 * actions then add or remove the overlay. Bound clients get the instance through LocalBinder and
 * call showStandByImageView or hideStandByImageView. If no display was found at creation,
 * updateDisplay acquires one later and adds the overlay then.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.standby

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Display
import android.view.WindowManager
import androidx.annotation.MainThread
import androidx.core.app.NotificationCompat
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.presentation.app.OchaApp
import app.common.AppForeground
import app.common.Logger2
import zendevo.ZendeVoHelper
import app.standby.StandByAdView
import app.standby.StandByAdView2

class ZendeVoStandByService : Service(), AppForeground.ForegroundListener {

    private val binder = LocalBinder()

    private var standByView: StandByAdView? = null
    private var display: Display? = null
    private var context: Context? = null
    /**
     * Set when startForeground is refused on Android 12 and later; onForeground reads it to retry
     * once the app comes to the foreground.
     */
    private var foregroundFailed = false

    inner class LocalBinder : Binder() {
        fun getService(): ZendeVoStandByService = this@ZendeVoStandByService
    }

    /**
     * Needs both a display and its context; without either it returns with nothing added.
     */
    private fun addStandByView() {
        if (display != null) {
            Logger2.debug(TAG, "showStandByImageView")

            val context = context ?: return

            // An attached view is kept as is; a new view is created only when none is attached.
            if (this.standByView != null) return
            val standByView = StandByAdView2.create(context)
            this.standByView = standByView

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.addView(
                standByView,
                ZendeVoHelper.createOverlayLayoutParams()
            )
        }
    }

    /**
     * The overlay is created from this context, so it uses the display's presentation context and
     * the app's current language.
     */
    private fun updateDisplayContext(display: Display) {
        val presentationContext = ZendeVoHelper.createPresentationContext(display)
        context = CommonHelper.createLocalizedContext(
            presentationContext,
            OchaApp.getInstance().getLanguage()
        )
    }

    @MainThread
    private fun startForegroundNotification() {
        // Cleared first so that a successful retry stops further retries from onForeground.
        foregroundFailed = false
        val channelId = TAG

        // Notification channels exist only from Android 8; the channel id and name both reuse TAG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_HIGH
            )
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                channel
            )
        }
        val notification: Notification = NotificationCompat.Builder(this, channelId).build()

        // From Android 12, starting a foreground service while the app is in the background can
        // throw this exception; it is caught and flagged instead of ending the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForeground(101, notification)
            } catch (ex: ForegroundServiceStartNotAllowedException) {
                foregroundFailed = true
                Logger2.debug(TAG, "start foreground error. " + ex.message)
            }
        } else {
            startForeground(101, notification)
        }
    }

    private fun removeStandByView() {
        Logger2.debug(TAG, "removeStandByImageView")
        if (display != null) {
            val context = context ?: return
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // The reference is cleared after removal so the next addStandByView creates a fresh
            // view instead of returning early.
            standByView?.let { windowManager.removeView(it) }
            standByView = null
        }
    }

    private fun startService() {
        Logger2.debug(TAG, "startService")
        addStandByView()
    }

    private fun stopService() {
        Logger2.debug(TAG, "stopService")
        removeStandByView()
        stopSelf()
    }

    fun hideStandByImageView() {
        Logger2.debug(TAG, "hideStandByImageView")
        standByView?.hideStandByAd()
    }

    /**
     * Runs only while no display is held; once one is found it is kept, so later calls return at
     * once.
     */
    fun updateDisplay() {
        if (display != null) {
            return
        }
        val display = ZendeVoHelper.getAvailableDisplay()
        if (display != null) {
            Logger2.debug(TAG, "update display due to previous display is null")
            this.display = display
            updateDisplayContext(display)
            addStandByView()
        }
    }

    override fun onBackground() {}

    override fun onForeground() {
        if (foregroundFailed) {
            Logger2.debug(TAG, "on foreground. need to start foreground again.")
            startForegroundNotification()
        }
    }

    fun showStandByImageView() {
        // Acquires a display first if needed, so the ad can show even when none was available in
        // onCreate; with no view the call does nothing.
        updateDisplay()
        Logger2.debug(TAG, "showStandByImageView")
        standByView?.showStandByAd()
    }

    override fun onBind(intent: Intent?): IBinder {
        Logger2.debug(TAG, "onBind Service")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        startForegroundNotification()
        AppForeground.addListener(this)

        this.display = ZendeVoHelper.getAvailableDisplay()
        this.display?.let(::updateDisplayContext)
    }

    override fun onDestroy() {
        removeStandByView()
        Logger2.debug(TAG, "onDestroy")
        running = false
        AppForeground.removeListener(this)
        super.onDestroy()
    }

    override fun onRebind(intent: Intent?) {
        Logger2.debug(TAG, "onRebind Service")
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.debug(TAG, "onStartCommand, intent action: " + intent?.action)
        // Intents with any other action, or none, are only logged; START_STICKY asks the system to
        // recreate the service after it is killed.
        when (intent?.action) {
            START_SERVICE -> startService()
            STOP_SERVICE -> stopService()
        }
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Logger2.debug(TAG, "onTaskRemoved")
        running = false
        super.onTaskRemoved(rootIntent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger2.debug(TAG, "onUnbind Service")
        return super.onUnbind(intent)
    }

    companion object {

        private const val TAG = "ZendeVoStandByService"
        private const val START_SERVICE = "COM.OCHA.ANDROID.DUAL.SCREEN.SERVICE.START"
        private const val STOP_SERVICE = "COM.OCHA.ANDROID.DUAL.SCREEN.SERVICE.STOP"

        private var running = false
    }
}
