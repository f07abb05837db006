/*
 * Starts a fresh dine-in cart for a chosen table. The shared cart is reset and given a TableRecord
 * built from tableData, with a non-null area overriding the area id and name. A copy is then
 * posted to the cache as a CartHolder. tableData must be assigned before the observable is
 * subscribed.
 */
package app.printing

import app.cart.pricing.CartTotalsUseCase
import app.cart.task.BaseCartTask
import app.common.table.AreaData
import app.common.table.TableRecord
import app.common.table.TableShape
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.CartHolder
import app.report.SessionState
import app.report.TimeUtils
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import rx.Observable

class StagingTableTask(
    eventBus: EventBus,
    stagingCart: StagingCart,
    calculateCartFeeTask: CartTotalsUseCase,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseCartTask(
    eventBus,
    stagingCart,
    calculateCartFeeTask,
    batchExecutor,
    postExecutionThread
) {

    private var area: AreaData? = null

    /**
     * If this is read before being assigned, Kotlin throws UninitializedPropertyAccessException
     * inside prepareCart, and fromCallable passes it down the stream as an error.
     */
    lateinit var tableData: TableShape

    public override fun buildUseCaseObservable(): Observable<StagingCart?> {
        return Observable.fromCallable {
                prepareCart(this.cart)
                this.cart
            }
            .doOnNext { stagingCart ->
                cache.post(
                    CartHolder(
                        StagingCart(stagingCart)
                    )
                )
            }
    }

    override fun prepareCart(stagingCart: StagingCart?) {
        // A null cart is left as it is, with no table attached.
        if (stagingCart == null) {
            return
        }
        stagingCart.reset()
        val tableRecord = TableRecord()
        tableRecord.sessionKey = stagingCart.clientId
        tableRecord.areaClientId = area?.clientId ?: tableData.areaClientId
        tableRecord.areaName = area?.name ?: tableData.areaName
        tableRecord.tableClientId = tableData.clientId
        tableRecord.tableName = tableData.name
        // The record stores the time as a seconds string and the cart stores it as a number. The
        // two reads can differ if a second boundary passes between them.
        tableRecord.clientTime = TimeUtils.currentTimeSeconds().toString()
        tableRecord.uid = SessionState.getShopId()
        tableRecord.deviceId = SessionState.getCompanyId()
        // An existing item list is kept; a new empty list is created only when it is null.
        if (stagingCart.stagingItems == null) stagingCart.stagingItems = ArrayList()

        stagingCart.stagingTable = tableRecord
        stagingCart.dineType = DineType.DINE_IN.id
        stagingCart.tableNumber = 0
        stagingCart.clientTime = TimeUtils.currentTimeSeconds()
        stagingCart.dirty = true
    }
}
