/*
 * Gives OkHttp a new NetEventListener per call, each sharing the same process manager and optional
 * URL splitter while keeping its own timing state.
 */
package netevent

import com.renbelia.android.okhttp3.process.b_2
import app.dalnevia.PairSplitter
import okhttp3.Call
import okhttp3.EventListener

class EventListenerFactory(processManager: b_2, urlParamSplitter: PairSplitter?) : EventListener.Factory {
    private val netProcessManager: b_2 = processManager
    private val urlParamSplitter: PairSplitter? = urlParamSplitter

    override fun create(call: Call): EventListener {
        return NetEventListener(netProcessManager, urlParamSplitter)
    }
}
