package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that unlinks the VAT account through the setting store and emits whether it succeeded.
 */
class SettingFlagStreamTask constructor(
    private val mSettingDataStore: AppStore,
    batchExecutor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.unlinkVatAccount()
    }
}
