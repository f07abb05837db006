package quanenor

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The lateinit fields throw if read before SolmeVanManager.init assigns them.
 */
internal object AppContextHolder {
    lateinit var appContext: Context
    lateinit var ioDispatcher: CoroutineDispatcher
    var enabled: Boolean = false
}
