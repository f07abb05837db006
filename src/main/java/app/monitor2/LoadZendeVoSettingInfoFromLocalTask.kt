/*
 * Hands the base task an observable taken from the app store. The executor and scheduler are only
 * passed up to the base task.
 */
package app.monitor2

import app.ad.ZendeVoSettingInfo
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Reads the customer-display setting kept in the local shop setting; emits null when none is
 * stored.
 */
class LoadZendeVoSettingInfoFromLocalTask(
    private val _settingDataStore: AppStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<ZendeVoSettingInfo?>(batchExecutor, postExecutionThread) {

    /**
     * Delegates to the store on every call, so each run asks it again rather than reusing an
     * earlier result.
     */
    override fun buildObservable(): Observable<ZendeVoSettingInfo?> {
        return _settingDataStore.getLocalZendeVoSettingInfo()
    }
}
