package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task that saves the two values as a local pair and emits the store's Boolean result.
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
        return mSettingDataStore.saveLocalPair(firstValue, secondValue)
    }
}
