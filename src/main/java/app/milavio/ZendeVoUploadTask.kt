/*
 * Task that uploads one image body. setImageBody builds and logs the body, and buildObservable
 * then sends it through uploadImageAckData, so the setter has to be called before the task runs.
 */
package app.milavio

import app.ad.ImageBodyModel
import app.ad.ImageResponseModel
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.imageupload.ImageUploadApi
import app.log5.Logger3
import app.report.AppLog
import app.task.BaseTask
import rx.Observable

class ZendeVoUploadTask(
    private val _zendeVoDataStore: ImageUploadApi,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
) : BaseTask<ImageResponseModel>(batchExecutor, postExecutionThread) {

    private var imageBody: ImageBodyModel? = null

    override fun buildObservable(): Observable<ImageResponseModel> {
        // Without an earlier setImageBody call, the task emits a single null instead of uploading.
        return if (null != imageBody) {
            _zendeVoDataStore.uploadImageAckData(imageBody!!)
        } else {
            Observable.just(null)
        }
    }

    /**
     * Each call replaces the previous body, and both logs print the whole body, including its
     * content string.
     */
    fun setImageBody(content: String, name: String) {
        imageBody = ImageBodyModel().apply {
            this.imageContent = content
            this.imageName = name
        }

        AppLog.info("ZendeVoUploadTask: setImageBodyMode() -> image: $imageBody")
        Logger3.log("ZendeVoUploadTask", "setImageBodyMode() -> image: $imageBody")
    }
}
