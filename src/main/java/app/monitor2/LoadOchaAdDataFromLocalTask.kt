/*
 * Hands the base task an observable taken from the image upload store. The executor and scheduler
 * are only passed up to the base task.
 */
package app.monitor2

import app.ad.OchaAdImageData
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.imageupload.ImageUploadApi
import app.task.BaseTask
import rx.Observable

/**
 * Reads the bill ads last fetched from the server out of the local cache; emits null when none
 * are cached.
 */
class LoadOchaAdDataFromLocalTask(
    private val _zendeVoDataStore: ImageUploadApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<MutableList<OchaAdImageData?>>(batchExecutor, postExecutionThread) {

    /**
     * Builds a new observable on every call by delegating to the store. The list type allows null
     * entries as well as a null result.
     */
    override fun buildObservable(): Observable<MutableList<OchaAdImageData?>> {
        return _zendeVoDataStore.loadBillAdsFromLocal()
    }
}
