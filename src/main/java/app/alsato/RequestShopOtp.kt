/*
 * Asks for an OTP before a branch is created, sending the shop name and a normalized mobile number
 * to prepareCreateBranch.
 */
package app.alsato

import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.PhoneNumberUtils
import app.task.BaseTask
import rx.Observable

class RequestShopOtp (
        private val daldeDorDataStore: DaldeDorDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<Long>(batchExecutor, postExecutionThread) {
    /**
     * Both lateinit fields must be set before prepareObservable, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mobileNumber : String
    lateinit var shopName : String


    override fun prepareObservable(): Observable<Long> {
        return daldeDorDataStore.prepareCreateBranch(shopName, PhoneNumberUtils.normalizePhone(mobileNumber))
    }

}
