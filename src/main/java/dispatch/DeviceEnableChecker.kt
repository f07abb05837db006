/*
 * Decides whether the SDK runs on this device: false when sdkEnable is off or the model name
 * contains any disabled entry.
 */
package dispatch

import android.os.Build
import hamster.config.HamsterConfig

internal val HamsterConfig.totalEnable: Boolean
    get() {
        if (!sdkEnable) {
            return false
        }
        val currentModel = Build.MODEL
        if (currentModel.isNullOrEmpty()) {
            return true
        }

        return disablePhoneModel?.none { currentModel.contains(it) } ?: true
    }
