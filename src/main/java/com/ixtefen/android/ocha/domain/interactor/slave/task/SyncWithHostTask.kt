/*
 * Refreshes cart and order data once each. When uploadFirst is set, it first uploads local data
 * through CartSyncable and only then loads. The result is one value of type Any, the last item
 * from whichever load finished last.
 */
package com.ixtefen.android.ocha.domain.interactor.slave.task

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.pos.CartView
import app.pos.OrderView
import rx.Observable
import app.flags.CartSyncable
import app.task.BaseTask

/**
 * loads cart/order data, optionally uploading local data first
 *
 */
class SyncWithHostTask(
    private val cartDataStore: CartView,
    private val dbDataStore: CartSyncable,
    private val orderDataStore: OrderView,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<Any>(batchExecutor, postExecutionThread) {

    fun buildSyncObservable(): Observable<Any> {
        // If the upload emits nothing, the loads never start.
        if (uploadFirst) {
            return buildUploadObservable()
                .concatMap { buildCartAndOrderObservable() }
        } else {
            return buildCartAndOrderObservable()
        }
    }

    private fun buildCartAndOrderObservable(): Observable<Any> {
        val list = ArrayList<Observable<out Any>>()
        list.add(cartDataStore.getCarts().take(1))
        list.add(orderDataStore.fetchRecentOrders(0).take(1))
        // mergeDelayError lets both loads run to their end before any error is passed on, and
        // takeLast(1) keeps only the final value. If either load fails, the error arrives after
        // both end and no value is emitted.
        return Observable.mergeDelayError(list).takeLast(1)
    }

    private fun buildUploadObservable(): Observable<Boolean> {
        val list = ArrayList<Observable<out Boolean>>()
        list.add(dbDataStore.upload().take(1))
        return Observable.mergeDelayError(list).takeLast(1)
    }

    override fun buildObservable(): Observable<Any> {
        return buildSyncObservable()
    }

    private var uploadFirst = false

    fun setUploadFirst(uploadFirst: Boolean) {
        this.uploadFirst = uploadFirst
    }
}
