/*
 * Runs two branch flows against an ItemListView. One creates a branch through sendCreateBranchOtp
 * and createBranch, and the other updates a branch profile through sendUpdateBranchOtp and
 * confirmBranchUpdate. Each method copies its arguments onto one of four shared task objects and
 * hands that task to BasePresenter.subscribe. Every subscriber logs errors and shows them in a
 * dialog. The two send methods call showEmptyHint when a value arrives, and the two completing
 * methods call showSuccess.
 */
package app.branch

import address.selection.Address
import address.selection.ShopOwner
import app.alsato.CreateShopUseCase
import app.alsato.RequestShopOtp
import app.alsato.UpdateChainShopProfile
import app.alsato.UpdateMobileNumber
import app.common.Logger2
import app.mvp.BasePresenter
import app.view.contracts.ItemListView
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import rx.Subscriber

class DaldeDorOtpPresenter(view: ItemListView) : BasePresenter<ItemListView>(view) {
    /**
     * The caller must assign all four tasks before any method below or unsubscribe2 runs, because
     * reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var prepareCreateBranchTask: RequestShopOtp
    lateinit var createBranchTask: CreateShopUseCase

    lateinit var prepareUpdateBranchProfileTask: UpdateMobileNumber
    lateinit var updateBranchProfileTask: UpdateChainShopProfile

    /**
     * Cancels every task after the base cleanup, so all four must be assigned even if only one
     * flow was used.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        prepareUpdateBranchProfileTask.unsubscribe()
        updateBranchProfileTask.unsubscribe()
        prepareCreateBranchTask.unsubscribe()
        createBranchTask.unsubscribe()
    }

    /**
     * The values are stored on the shared createBranchTask and stay there until the next call
     * replaces them. The Address becomes shopLocation, the ShopOwner passed as location becomes
     * branchOwner, and the nullable values are passed through unchanged.
     */
    fun createBranch(shopName: String, address: Address?, chainId: Long, location: ShopOwner?, otp: String?) {
        createBranchTask.shopName = shopName
        createBranchTask.shopLocation = address
        createBranchTask.chainId = chainId
        createBranchTask.branchOwner = location
        createBranchTask.otp = otp
        subscribe(
                createBranchTask,
                object : Subscriber<Long>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        Logger2.error(e)
                        DialogHelper2.showErrorMessage(view.context, e)
                    }

                    override fun onNext(aLong: Long) {
                        view.showSuccess()
                    }
                }
        )
    }

    /**
     * The emitted Long is ignored; only its arrival matters, and it switches the view to its empty
     * hint.
     */
    fun sendCreateBranchOtp(shopName: String, mobileNumber: String) {
        prepareCreateBranchTask.mobileNumber = mobileNumber
        prepareCreateBranchTask.shopName = shopName
        subscribe(
                prepareCreateBranchTask,
                object : Subscriber<Long>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        Logger2.error(e)
                        DialogHelper2.showErrorMessage(view.context, e)
                    }

                    override fun onNext(aLong: Long) {
                        view.showEmptyHint()
                    }
                }
        )
    }

    /**
     * Works like sendCreateBranchOtp, but branchId is stored as the task's shopId and no shop name
     * is set.
     */
    fun sendUpdateBranchOtp(branchId: Long, mobileNumber: String) {
        prepareUpdateBranchProfileTask.shopId = branchId
        prepareUpdateBranchProfileTask.mobileNumber = mobileNumber
        subscribe(
                prepareUpdateBranchProfileTask,
                object : Subscriber<Long>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        Logger2.error(e)
                        DialogHelper2.showErrorMessage(view.context, e)
                    }

                    override fun onNext(aLong: Long) {
                        view.showEmptyHint()
                    }
                })
    }

    /**
     * The ChainShop emitted by the task is not used, even when null; any emission shows success.
     */
    fun confirmBranchUpdate(chainShop: ChainShop, otp: String) {
        updateBranchProfileTask.chainShop = chainShop
        updateBranchProfileTask.otp = otp
        subscribe(
                updateBranchProfileTask,
                object : Subscriber<ChainShop>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        Logger2.error(e)
                        DialogHelper2.showErrorMessage(view.context, e)
                    }

                    override fun onNext(success: ChainShop?) {
                        view.showSuccess()
                    }
                })
    }
}
