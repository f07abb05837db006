/*
 * Runs cart and order synchronization with the host server on a dedicated HandlerThread, and
 * pushes the resulting cart packs to connected clients through the TcpServer. Callers create the
 * thread, start it, then submit SyncTask values. Each task becomes a Message whose what is the
 * task type value, and handleTask dispatches it to the matching private method. Failed cart or
 * order syncs are posted again after a delay, and a failure with error code 401 or 4 starts a
 * background re-login. A close request clears the queue, runs a final cart and order sync, and
 * then either shuts the thread down or reports failure.
 */
package app.sync3

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import com.ixtefen.android.ocha.framework.service.host.helper.TaskType
import app.common.NetworkUtils2
import app.data.service.CartService2
import app.data.service.OrderPackService
import app.engine.TcpServer
import app.log5.Logger3
import app.login.TokenRefreshTask
import app.report.AppLog
import rx.Observable
import schedulers.MainSchedulerProvider
import app.common.Logger2
import host.protocol.CommandNames
class ServerSyncManager(
    private val hostCartDataStore: CartService2,
    private val hostOrderDataStore: OrderPackService,
    private val autoLoginTask: TokenRefreshTask,
    private val tcpServer: TcpServer?
) {
    /**
     * Set only by createSyncThread; every method that touches it throws
     * UninitializedPropertyAccessException if that has not been called first.
     */
    lateinit var syncThread: SyncThread

    private val logTag = "ServerSyncManager"

    /**
     * Raises the TcpServer loopback session flag while the re-login runs. The login runs on the io
     * scheduler and its outcome is handled on the main thread, so the caller does not wait for it.
     * Both outcomes clear the flag again.
     */
    private fun reLoginForCookies() {
        tcpServer?.setLoopbackSessionFlag(true)
        NetworkUtils2.onHostNetworkChanged()
        autoLoginTask.buildObservable()
            .subscribeOn(MainSchedulerProvider.io())
            .observeOn(MainSchedulerProvider.mainThread())
            .subscribe({ onReLoginSuccess(it) }, { onReLoginFailure(it) })
    }

    private fun onReLoginSuccess(model: GetLoginTokenResponseModel) {
        AppLog.info("ServerSyncManager auto re-login to refresh cookies done.")
        tcpServer?.setLoopbackSessionFlag(false)
    }

    private fun onReLoginFailure(e: Throwable) {
        AppLog.warning("ServerSyncManager auto re-login to refresh cookies failed.", e)
        tcpServer?.setLoopbackSessionFlag(false)
    }

    /**
     * Drops any broadcast of this type still in the queue before pushing, so a burst of queued
     * updates ends in this one push; an empty list pushes nothing.
     */
    private fun broadcastCartUpdate(cartPacks: List<CartDetail>) {
        Logger3.debug(logTag, "ServerSyncManager broadcastCartUpdatedFromServer cartPacks: $cartPacks")
        syncThread.cancelPending(TaskType.BROADCAST_CART_UPDATED_FROM_SERVER)
        if (cartPacks.isNotEmpty()) {
            tcpServer?.broadcastCartPacks(cartPacks, CommandNames.PUSH_CART_UPDATE)
        }
    }

    /**
     * The first element of the pair from the cart service is the success flag. Its second element
     * is the list of cart packs, broadcast as PUSH_CART_UPDATE when it is not empty. Any exception
     * yields false, so handleTask schedules a retry.
     */
    private fun loadCartFromServer(): Boolean {
        syncThread.cancelPending(TaskType.LOAD_CART_FROM_SERVER)
        try {
            NetworkUtils2.onHostNetworkChanged()
            val onTheFlyData = hostCartDataStore.loadCartFromServer(0L)
            Logger3.debug(logTag, "ServerSyncManager loadCartFromServer result: $onTheFlyData")
            if (onTheFlyData.second.isNotEmpty()) {
                tcpServer?.broadcastCartPacks(onTheFlyData.second, CommandNames.PUSH_CART_UPDATE)
            }
            return onTheFlyData.first
        } catch (e: Exception) {
            // Authentication errors: log in again to refresh the session cookies
            if (e is NetworkException) {
                // Only these two codes start a re-login; any other exception is swallowed and
                // shows up only as false.
                if (e.errorCode == 401 || e.errorCode == 4) {
                    reLoginForCookies()
                }
            }
        }
        return false
    }

    /**
     * Always returns false; the teardown outcome is reported through onTeardownSyncResult, not
     * through this value.
     */
    private fun syncBeforeTeardown(): Boolean {
        // Both syncs run on the calling thread; only their results are combined asynchronously
        Observable.zip(
            Observable.just(syncCart()),
            Observable.just(syncOrder())
        ) { success1, success2 ->
            onTeardownSyncResult(success1, success2)
        }.subscribeOn(MainSchedulerProvider.io())
            .observeOn(MainSchedulerProvider.mainThread())
            .subscribe()
        return false
    }

    /**
     * Teardown counts as successful only when both syncs report true. Only then is the sync thread
     * quit and HostManager told that the turn-off sync finished; otherwise the failure is
     * broadcast and the thread keeps running.
     */
    private fun onTeardownSyncResult(cartRes: Boolean, orderRes: Boolean) {
        if (cartRes && orderRes) {
            AppLog.info("ServerSyncManager sync before teardown done.")
            syncThread.shutdown()
            HostManager.stopForegroundWithTurnoffSyncFinish()
        } else {
            AppLog.warning("ServerSyncManager sync before teardown failed.")
            HostManager.broadcastTurnoffSyncFail()
        }
    }

    /**
     * Works like loadCartFromServer but reads the cart through the cache path; the first element
     * of the returned pair is the success flag.
     */
    private fun syncCart(): Boolean {
        syncThread.cancelPending(TaskType.SYNC_CART)
        try {
            NetworkUtils2.onHostNetworkChanged()
            val onTheFlyData = hostCartDataStore.loadCartFromCache()
            if (onTheFlyData.second.isNotEmpty()) {
                // Cache sync broadcasts with PUSH_CART_SYNC_DONE, unlike PUSH_CART_UPDATE used for
                // server loads.
                tcpServer?.broadcastCartPacks(onTheFlyData.second, CommandNames.PUSH_CART_SYNC_DONE)
            }
            return onTheFlyData.first
        } catch (e: Exception) {
            if (e is NetworkException) {
                if (e.errorCode == 401 || e.errorCode == 4) {
                    reLoginForCookies()
                }
            }
        }
        return false
    }

    /**
     * The success flag is whatever hasOrderPacks returns; an exception gives false.
     */
    private fun syncOrder(): Boolean {
        syncThread.cancelPending(TaskType.SYNC_ORDER)
        try {
            NetworkUtils2.onHostNetworkChanged()
            return hostOrderDataStore.hasOrderPacks()
        } catch (e: Exception) {
            if (e is NetworkException) {
                if (e.errorCode == 401 || e.errorCode == 4) {
                    reLoginForCookies()
                }
            }
        }
        return false
    }

    /**
     * Tasks are handled in arrival order on the sync thread. A task submitted before the thread's
     * looper is prepared is silently lost, because the handler is still null.
     */
    fun submitTask(syncTask: SyncTask) {
        syncThread.enqueue(syncTask)
    }

    fun createSyncThread() {
        syncThread = SyncThread(this)
    }

    fun startSyncThread() {
        syncThread.start()
    }

    fun requestClose() {
        submitTask(SyncTask(TaskType.CLOSE_SYNC_MANAGER))
    }

    /**
     * Runs all sync work in order on one background looper. Messages are keyed by task type, so
     * cancelPending can remove every queued message of a type.
     */
    class SyncThread(private val syncManager: ServerSyncManager) : HandlerThread("HostRemoteServerSyncThread") {

        private var handler: Handler? = null

        private fun buildMessage(syncTask: SyncTask): Message {
            val msg = Message.obtain()
            // what carries the task type, so removeMessages(value) in cancelPending matches every
            // queued message of that type, delayed retries included.
            msg.what = syncTask.task.value
            msg.obj = syncTask
            return msg
        }

        private fun handleTask(msg: Message): Boolean {
            // A message without a SyncTask is consumed and ignored.
            val syncTask = msg.obj as? SyncTask ?: return true
            Logger2.debug("Host server sync manager, get task: %05X", syncTask.task.value)

            if (syncTask.task == TaskType.CLOSE_SYNC_MANAGER) {
                // Clears every queued task and pending retry before the final sync.
                handler?.removeCallbacksAndMessages(null)
                syncManager.syncBeforeTeardown()
            } else if (syncTask.task == TaskType.SYNC_CART) {
                val success = syncManager.syncCart()
                if (!success) {
                    AppLog.warning("Host server sync manager, sync cart fail, will retry later")
                    // Posts the same task again after 120000 ms, which is two minutes. When it
                    // later runs, cancelPending in syncCart first removes any other queued
                    // SYNC_CART, so repeats collapse into one run.
                    handler?.sendMessageDelayed(buildMessage(syncTask), 120000L)
                }
            } else if (syncTask.task == TaskType.LOAD_CART_FROM_SERVER) {
                val success = syncManager.loadCartFromServer()
                if (!success) {
                    AppLog.warning("Host server sync manager, fetch cart fail, will retry later")
                    handler?.sendMessageDelayed(buildMessage(syncTask), 120000L)
                }
            } else if (syncTask.task == TaskType.SYNC_ORDER) {
                val success = syncManager.syncOrder()
                if (!success) {
                    AppLog.warning("Host server sync manager, sync order fail, will retry later")
                    handler?.sendMessageDelayed(buildMessage(syncTask), 120000L)
                }
            } else if (syncTask.task == TaskType.BROADCAST_CART_UPDATED_FROM_SERVER) {
                // Unchecked cast; the task data must be a List of CartDetail.
                syncManager.broadcastCartUpdate(syncTask.data as List<CartDetail>)
            }

            // Returning true marks the message as handled.
            return true
        }

        /**
         * Clears the queue before quitting the looper; it is called from onTeardownSyncResult.
         */
        fun shutdown() {
            handler?.removeCallbacksAndMessages(null)
            quit()
        }

        override fun onLooperPrepared() {
            super.onLooperPrepared()
            // The handler exists only from here on; before this point, enqueue and cancelPending
            // do nothing.
            handler = Handler(looper) { m -> handleTask(m) }
        }

        fun enqueue(syncTask: SyncTask) {
            handler?.sendMessage(buildMessage(syncTask))
        }

        fun cancelPending(taskType: TaskType) {
            handler?.removeMessages(taskType.value)
        }

        companion object
    }

}
