/*
 * Task whose stream is the status emitted by fetchStatus. A true value also starts the data sync
 * job with an empty subscriber, without waiting for it, while the status itself is still passed
 * on; false leaves the sync alone.
 */
package app.milavio

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.imageupload.ImageUploadApi
import app.report.AppLog
import app.sync.job.DataSyncJob
import app.task.BaseTask
import rx.Observable

class CheckShopZendeVoTask(
    private val _zendeVoDataStore: ImageUploadApi,
    private val _syncRemoteDataTask: DataSyncJob,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<Boolean>(batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<Boolean> = _zendeVoDataStore.fetchStatus().doOnNext { handleDataLoaded(it) }

    private fun handleDataLoaded(enable: Boolean) {
        if (enable) {
            AppLog.info("CheckShopZendeVoTask: mSyncRemoteDataTask()-> do /api/version/data interface")
            _syncRemoteDataTask.executeOnEmptySubscriber()
        }
    }
}
