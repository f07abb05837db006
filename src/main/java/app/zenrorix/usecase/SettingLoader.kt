/*
 * Emits the store's compact setting, optionally waiting until the store signals it is ready.
 */
package app.zenrorix.usecase

import address.selection.CompactSetting
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask
import rx.Observable

/**
 * Task to load compact setting
 */
class SettingLoader constructor(
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    private val mSettingDataStore: AppStore
) : BaseTask<CompactSetting>(batchExecutor, postExecutionThread) {

    var useRefreshedSetting: Boolean = false

    override fun buildObservable(): Observable<CompactSetting> {
        // With the flag set, each readiness emission starts a new subscription to items through
        // flatMap; otherwise items is returned directly.
        return if (useRefreshedSetting) mSettingDataStore.observeReady()
            .flatMap { mSettingDataStore.items } else mSettingDataStore.items
    }
}
