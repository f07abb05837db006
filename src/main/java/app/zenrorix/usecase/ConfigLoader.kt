/*
 * Loads the shop's compact setting from the detail repository as a background task, keyed by a
 * version number the caller sets beforehand.
 */
package app.zenrorix.usecase

import address.selection.CompactSetting
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.DetailRepository
import app.task.BaseTask
import rx.Observable

/**
 * Task to load shop settings
 */
open class ConfigLoader constructor(
    private val configDataStore: DetailRepository, batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<CompactSetting>(batchExecutor, postExecutionThread) {

    /**
     * This is read when the observable is built, so set it first; otherwise it stays at 0.
     */
    var configVersion: Long = 0

    public override fun buildObservable(): Observable<CompactSetting> {
        return configDataStore.getDetail(configVersion)
    }
}
