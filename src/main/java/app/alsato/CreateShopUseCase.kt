/*
 * Starts shop-branch creation by passing the fields set on this task to the data store's
 * createBranch call, which yields a Long. The caller fills in the fields and then runs the task.
 */
package app.alsato

import address.selection.Address
import address.selection.ShopOwner
import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import rx.Observable

class CreateShopUseCase (
        private val daldeDorDataStore: DaldeDorDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<Long>(batchExecutor, postExecutionThread) {
    /**
     * Must be assigned before prepareObservable runs, or Kotlin throws
     * UninitializedPropertyAccessException; the nullable fields below are passed on as they are,
     * null included.
     */
    lateinit var shopName : String
    var shopLocation: Address? = null
    var chainId: Long = 0
    var branchOwner: ShopOwner? = null
    var otp: String? = null

    override fun prepareObservable(): Observable<Long> {
        return daldeDorDataStore.createBranch(shopName, shopLocation, chainId, branchOwner, otp)
    }

}
