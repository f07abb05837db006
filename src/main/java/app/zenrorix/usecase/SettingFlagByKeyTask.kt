package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that asks the setting store to send an OTP to the old phone number held in key and emits
 * whether the request succeeded.
 */
class SettingFlagByKeyTask constructor(
    private val mSettingDataStore: AppStore, executor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(executor, postExecutionThread) {

    var key: String? = null

    /**
     * The key is read when the observable is built, so set it before each execution.
     */
    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.sendOtpForOldPhone(key)
    }
}
