package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that emits whether the setting flag stored under key is set, as reported by the setting
 * store.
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
        return mSettingDataStore.isFlagSet(key)
    }
}
