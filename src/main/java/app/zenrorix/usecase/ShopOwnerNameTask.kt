/*
 * Resolves the shop owner's name from a preset profile and, depending on the session's user role,
 * also stores it as the session's full name. Shop owners store it directly. Chain owners store it
 * only when their branch lookup returns a primary shop. Other roles just receive the name.
 */
package app.zenrorix.usecase

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.SessionState
import app.task.BaseTask
import address.selection.ShopProfile
import daldedor.repo.DaldeDorDataStore
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType
import rx.Observable

/**
 * Task to get shop owner name
 */
class ShopOwnerNameTask constructor(
    private var daldeDorDataStore: DaldeDorDataStore, executor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<String>(executor, postExecutionThread) {

    var shopProfile: ShopProfile? = null

    public override fun buildObservable(): Observable<String> {
        val shopProfile = shopProfile
        // A missing profile or owner emits a single null instead of a name; the local copy lets
        // the compiler smart-cast the mutable property.
        shopProfile ?: return Observable.just(null)
        shopProfile.owner ?: return Observable.just(null)

        return if (SessionState.getUserRole() == UserRoleType.SHOP_OWNER) {
            SessionState.setFullName(shopProfile.owner.name)
            Observable.just(shopProfile.owner.name)
        } else if (SessionState.getUserRole() == UserRoleType.CHAIN_OWNER) {
            daldeDorDataStore.findBranchById(SessionState.getUserId())
                .map { shop ->
                    if (shop != null && shop.type == ChainShop.ShopType.PRIMARY.id) {
                        SessionState.setFullName(shopProfile.owner.name)
                    }
                    shopProfile.owner.name
                }
        } else {
            Observable.just(shopProfile.owner.name)
        }
    }
}
