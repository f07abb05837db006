/*
 * Saves an edited chain shop profile through updateBranch, along with the OTP given.
 */
package app.alsato

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import daldedor.repo.DaldeDorDataStore
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.PhoneNumberUtils
import app.task.BaseTask
import rx.Observable

class UpdateChainShopProfile(
        private val daldeDorDataStore: DaldeDorDataStore,
        batchExecutor: BackgroundExecutor,
        postExecutionThread: SchedulerProvider
) : BaseTask<ChainShop>(batchExecutor, postExecutionThread)  {

    lateinit var chainShop : ChainShop
    var otp = ""

    /**
     * The owner's mobile number is normalized in place on the caller's ChainShop object, so the
     * caller sees the change even if the update fails.
     */
    override fun prepareObservable(): Observable<ChainShop> {
        chainShop.profile.owner.mobileNo = PhoneNumberUtils.normalizePhone(chainShop.profile.owner.mobileNo)
        return daldeDorDataStore.updateBranch(chainShop, otp)
    }
}
