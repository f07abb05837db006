/*
 * Copies free-trial settings from a config reply into FreeTrialStore. A missing freeTrial block or
 * a null field leaves the stored value as it was.
 */
package app.sync.config

import android.content.Context
import address.model.ClientConfig
import app.common.FreeTrialStore
import printer.api.PrinterCallback

class FreeTrialReplyHandler(private val context: Context) : PrinterCallback {

    override fun onPrinterChanged(reply: ClientConfig) {
        reply.freeTrial?.apply {
            getEnabled()?.let {
                FreeTrialStore.get(context).setTrialEnabled(it)
            }
            getDuration()?.let {
                FreeTrialStore.get(context).setTrialDuration(it.toInt())
            }
        }
    }
}
