/*
 * Task that logs when its stream is built and then returns the stream from fetchSettings
 * unchanged, typed as AdResponse.
 */
package app.milavio

import app.ad.AdResponse
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.imageupload.ImageUploadApi
import app.report.AppLog
import app.task.BaseTask
import rx.Observable

class GetOchaZendeVoAdTask(
    private val _zendeVoDataStore: ImageUploadApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<AdResponse>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<AdResponse> {
        AppLog.info("GetOchaZendeVoAdTask", "buildUseCaseObservable")
        return _zendeVoDataStore.fetchSettings()
    }
}
