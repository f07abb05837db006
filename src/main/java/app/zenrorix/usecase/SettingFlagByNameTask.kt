package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that has the setting store verify the OTP held in name and emits the store's Boolean result.
 */
class SettingFlagByNameTask constructor(
    private val mSettingDataStore: AppStore,
    executor: BackgroundExecutor?, postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(executor, postExecutionThread) {

    var name: String? = null

    /**
     * The name is read when the observable is built, so assign it before executing.
     */
    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.verifyOtp(name)
    }
}
