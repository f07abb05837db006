/*
 * Process-wide entry point that wires together the network status, request recording, quality
 * recording, signal strength and reporting components. Except for the status observer, each
 * component is built lazily, and building it throws RuntimeException unless init has already set
 * the initialized flag. So init must run before any public component is read. Init stores the
 * shared context, dispatcher and enabled flag in AppContextHolder, then starts the components in a
 * fixed order.
 */
package quanenor

import android.content.Context
import app.log3.Logger2
import app.log4.Log2
import app.stats3.NetRequestRecorder
import com.dalveren.hamster.solmevan.status.NetStatusManager
import com.dalveren.hamster.solmevan.status.NetStatusObserver
import com.dalveren.hamster.solmevan.strength.SignalStrengthManager
import com.dalveren.hamster.solmevan.utils.lazy
import kotlinx.coroutines.CoroutineDispatcher
import recorder.QualityRecorder
import report.Reporter

object SolmeVanManager {
    @Volatile
    private var initialized = false

    val isInitialized: Boolean
        get() = initialized

    private val statusLazy = lazy { NetStatusObserver() }
    private val recorderLazy = lazy {
        if (!initialized) {
            throw RuntimeException("Please init SolmeVanManager first!")
        }
        QualityRecorder()
    }
    private val probeLazy = lazy {
        if (!initialized) {
            throw RuntimeException("Please init SolmeVanManager first!")
        }
        NetRequestRecorder()
    }
    private val statusManagerLazy = lazy {
        if (!initialized) {
            throw RuntimeException("Please init SolmeVanManager first!")
        }
        // Building the status manager also forces the status observer and the probe recorder into
        // existence.
        NetStatusManager(status, probe)
    }
    private val strengthLazy = lazy {
        if (!initialized) {
            throw RuntimeException("Please init SolmeVanManager first!")
        }
        SignalStrengthManager()
    }

    private val reporterLazy = lazy {
        if (!initialized) {
            throw RuntimeException("Please init SolmeVanManager first!")
        }
        Reporter()
    }

    fun init(
        context: Context,
        ioDispatcher: CoroutineDispatcher,
        enabled: Boolean,
    ) {
        // jump over the singleton if init multiple times
        if (initialized) {
            Log2.instance.debug(
                "SolmeVanManager",
                "Init multiple times by ${Thread.currentThread().name} "
                        + "at " + System.currentTimeMillis(),
            )
            return
        }
        // The flag has to be set before the reads below, since every guarded lazy block throws
        // while it is false.
        initialized = true
        AppContextHolder.appContext = context
        AppContextHolder.ioDispatcher = ioDispatcher
        AppContextHolder.enabled = enabled
        status.init(context)
        statusManager.register()
        recorder.register()
        strengthMonitor.start()
    }

    fun setLogger(logger: Logger2) {
        // This replaces the delegate on the shared Log2 instance, which init also writes its
        // repeat-call message through.
        Log2.instance.setDelegate(logger)
    }

    private val status: NetStatusObserver
        get() = statusLazy.value

    /**
     * Reading any of these public properties before init throws the RuntimeException from its lazy
     * block.
     */
    val recorder: QualityRecorder
        get() = recorderLazy.value

    val probe: NetRequestRecorder
        get() = probeLazy.value

    val statusManager: NetStatusManager
        get() = statusManagerLazy.value

    val strengthMonitor: SignalStrengthManager
        get() = strengthLazy.value
}
