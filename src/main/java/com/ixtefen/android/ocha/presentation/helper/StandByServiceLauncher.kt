/*
 * init must run first, because every method does nothing until the application context is stored.
 * The needsRestart flag starts true, so the first foreground event with the dual screen available
 * tries a start. onForeground clears the flag before starting, and a start refused by Android 12
 * or later sets it again, so the next foreground event retries. onBackground does nothing.
 */
package com.ixtefen.android.ocha.presentation.helper

import android.annotation.SuppressLint
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.content.Intent
import android.os.Build
import com.ixtefen.android.ocha.presentation.view.zendevo.standby.ZendeVoStandByService
import app.common.AppForeground
import app.common.Logger2
import zendevo.ZendeVoHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the dual screen stand-by service and restarts it when the app returns to foreground
 */
@SuppressLint("StaticFieldLeak")
object StandByServiceLauncher : AppForeground.ForegroundListener {
    private var appContext: Context? = null
    private val needsRestart: AtomicBoolean = AtomicBoolean(true)

    // should be safe to call even when activity is not in foreground
    private fun startStandByService() {
        appContext?.let { context ->
            Logger2.warn(kTag, "safelyStartService")
            val intent = Intent(context, ZendeVoStandByService::class.java)
            intent.action = "COM.OCHA.ANDROID.DUAL.SCREEN.SERVICE.START"
            // From Android 12 (S), a foreground-service start from the background can throw
            // ForegroundServiceStartNotAllowedException, so it is caught here instead of crashing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    context.startForegroundService(intent)
                } catch (ex: ForegroundServiceStartNotAllowedException) {
                    // capture the exception instead of crash
                    // we will start the service again when activity is in foreground
                    Logger2.warn(kTag, "start foreground service error.  msg=${ex.message}")
                    needsRestart.set(true)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                // Before Android 8 (O), startForegroundService does not exist, so a plain start is
                // used.
                context.startService(intent)
            }
        }
    }


    override fun onForeground() {
        appContext?.let { context ->
            if (!ZendeVoHelper.canShowZendeVo(context)) {
                return
            }
            // compareAndSet clears the flag atomically, so repeated foreground events start the
            // service only once until another failure sets it.
            if (needsRestart.compareAndSet(true, false)) {
                Logger2.warn(kTag, "on foreground. need to start foreground service again.")
                startStandByService()
            }
        }
    }

    override fun onBackground() {
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        AppForeground.addListenerNotifying(this, true)
    }

    private const val kTag = "StandByServiceLauncher"
}
