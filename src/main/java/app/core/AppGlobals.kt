/*
 * Holds process-wide globals: the Application, set from outside, backs context, while isEnabled
 * reads totalEnable from the shared HamsterConfig through a delegated property.
 */
package app.core

import android.app.Application
import android.content.Context
import com.dalveren.hamster.base.extension.lazy
import hamster.config.HamsterConfig
import dispatch.totalEnable
import app.hamster2.SessionInfo
import app.info.AppInfoProvider

object AppGlobals {
    var initialized = false
    lateinit var application: Application

    /**
     * Reading context before application is assigned fails, since access to an unset lateinit
     * property throws.
     */
    private val appContext: Context by lazy { application.applicationContext }

    private val isDebugEnabledProvider: Boolean by lazy { settings.totalEnable }

    val context: Context
        get() = appContext

    var tracker: AppInfoProvider = SessionInfo()

    fun isEnabled(): Boolean {
        return isDebugEnabledProvider
    }

    val version: String = "1.2.4"
    val settings = HamsterConfig()
}
