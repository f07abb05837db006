/*
 * Picks how the startup database sync is built from the proxy's connection state. Both paths end
 * in syncDbFromSlaveDb, and the connected path falls back to the local one on error.
 */
package app.startup

import app.flags.CartSyncable
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.log5.Logger3
import app.pos.CartView
import app.pos.OrderView
import app.pos.PosRepository
import app.report.AppLog
import app.task.BaseTask
import rx.Observable

/**
 * 已连接Host时，先等待Slave的购物车和订单数据，再从Slave数据同步本地数据库；未连接或出错时只使用本地数据。
 */
class InitMasterDataBaseTask(private val slaveCartDataStore: CartView,
                             private val slaveOrderDataStore: OrderView,
                             private val dbDataStore: CartSyncable,
                             private val tcpClientProxyService: PosRepository,
                             batchExecutor: BackgroundExecutor, postExecutionThread: SchedulerProvider)
    : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    private val tag = "InitMasterDataBaseTask"

    override fun buildObservable(): Observable<Boolean> {
        return checkAndSync()
    }

    fun checkAndSync(): Observable<Boolean> {
        // The connection is checked when checkAndSync is called, not when the result is
        // subscribed.
        return if (tcpClientProxyService.isConnected()) {
            Logger3.d(tag, "tcpClientProxyService is connected to Host. slaveCartDataStore=%s", slaveCartDataStore)
            // combineLatest emits only after both streams have each emitted once, and take(1)
            // keeps that first pair so syncDbFromSlaveDb runs a single time. The paired values are
            // ignored.
            Observable.combineLatest(slaveCartDataStore.getCarts(), slaveOrderDataStore.fetchRecentOrders(0L)) { _, _ -> true }
                .take(1)
                .concatMap { dbDataStore.syncDbFromSlaveDb() }
                .onErrorResumeNext { createWithLocalData() }
        } else {
            createWithLocalData()
        }
    }

    //只使用本地数据：先合并数据库，再同步
    private fun createWithLocalData(): Observable<Boolean> {
        AppLog.debug(tag, " createWithLocalData. without connection to Host server....")
        // concatMap starts syncDbFromSlaveDb for each value mergeDb emits and runs those syncs in
        // order.
        return dbDataStore.mergeDb()
            .concatMap { dbDataStore.syncDbFromSlaveDb() }
    }

}
