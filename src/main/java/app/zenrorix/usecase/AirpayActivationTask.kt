/*
 * Wraps the store's Airpay activation request as a background task that takes no inputs and emits
 * the Boolean the store returns.
 */
package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

class AirpayActivationTask constructor(
    private val batchExecutor: BackgroundExecutor?,
    private val postExecutionThread: SchedulerProvider?,
    private val mSettingDataStore: AppStore
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.sendAirpayActivationRequest()
    }
}
