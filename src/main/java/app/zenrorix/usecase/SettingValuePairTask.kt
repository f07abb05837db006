package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that sends the new phone number (firstValue) and its OTP (secondValue) through the setting
 * store and emits the store's Boolean result.
 */
class SettingValuePairTask constructor(
    private val mSettingDataStore: AppStore,
    batchExecutor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    var firstValue: String? = null

    var secondValue: String? = null

    /**
     * Both values are read at build time and may be null.
     */
    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.updateNewPhone(firstValue, secondValue)
    }
}
