/*
 * Starts a mobile number change for a shop by sending the shop id and the normalized number to
 * prepareUpdateProfile, which returns a Long.
 */
package app.alsato

import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.PhoneNumberUtils
import app.task.BaseTask
import rx.Observable

class UpdateMobileNumber(
        private val daldeDorDataStore: DaldeDorDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<Long>(batchExecutor, postExecutionThread){
    /**
     * Defaults to 0, so it must be set to the target shop before running.
     */
    var shopId: Long = 0
    lateinit var mobileNumber : String

    override fun prepareObservable(): Observable<Long> {
        return daldeDorDataStore.prepareUpdateProfile(shopId, PhoneNumberUtils.normalizePhone(mobileNumber))
    }
}
