/*
 * Task that uploads the held setting through uploadSettingWithoutLocalSave. Call setZendeVoSetting
 * before the task runs, because the stream is built from whatever setting is held at that moment.
 */
package app.milavio

import address.selection.CompactSetting
import app.ad.ZendeVoSettingInfo
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.storage2.AppStore
import app.task.BaseTask

class ZendeVoSettingTask(
    private val _settingDataStore: AppStore,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    /**
     * Starts empty and is changed in place by setZendeVoSetting, not replaced.
     */
    private var setting: CompactSetting = CompactSetting()

    override fun buildObservable() = _settingDataStore.uploadSettingWithoutLocalSave(setting)

    fun setZendeVoSetting(zendeVoSettingInfo: ZendeVoSettingInfo) {
        setting.apply {
            this.zendeVoSetting = zendeVoSettingInfo
        }
    }
}
