package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that relays the store's online state stream, emitting a Boolean whenever the store reports
 * it.
 */
class SettingFlagStreamTask constructor(
    private val mSettingDataStore: AppStore,
    batchExecutor: BackgroundExecutor?,
    postExecutionThread: SchedulerProvider?
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Boolean> {
        return mSettingDataStore.observeOnline()
    }
}
