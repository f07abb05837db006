package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that asks the setting store to send an OTP to the new phone number held in key and emits
 * the store's Boolean result.
 */
class SettingValueByKeyTask constructor(
    private val mSettingDataStore: AppStore,
    executor: BackgroundExecutor?, postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(executor, postExecutionThread) {

    var key: String? = null

    /**
     * Assign the key before executing; it is read when the observable is built.
     */
    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.sendOtpForNewPhone(key)
    }
}
