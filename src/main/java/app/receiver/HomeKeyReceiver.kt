/*
 * Registers itself at construction for system-dialog-close broadcasts and tells the
 * LifecycleListener when the broadcast's reason extra is "homekey". Registration goes through
 * registerReceiverCompat, which supplies the export flag that API 34 and above require.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.action.LifecycleListener
import app.log5.Logger3

class HomeKeyReceiver(
    applicationContext: Context,
    private val lifecycleListener: LifecycleListener
) : BroadcastReceiver() {

    /**
     * Creating an instance starts receiving right away.
     */
    init {
        registerReceiverCompat(applicationContext, this, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    companion object {
        // 注册广播接收器
        @JvmStatic
        fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, intentFilter: IntentFilter): Intent? {
            // From API 34 an export flag must be given; a filter with one or more actions, such as
            // the single action used here, is registered as exported.
            return if (Build.VERSION.SDK_INT >= 34) {
                Logger3.log("ContextFixer", "use proxy register receiver")
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    if (intentFilter.countActions() > 0) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, intentFilter)
            }
        }
    }

    // 监听系统广播Intent
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null && action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            val reason = intent.getStringExtra("reason")
            // Other reasons, or a missing extra, are ignored.
            if ("homekey" == reason) {
                lifecycleListener.onHomeKeyPressed()
            }
        }
    }
}
