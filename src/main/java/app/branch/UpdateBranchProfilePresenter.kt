/*
 * Updates a branch's contact number or its whole profile through two injected tasks. Each method
 * shows loading, sets the task's fields and subscribes. Success either clears the list selection
 * or closes the screen. Errors hide loading, are logged and are shown in a dialog.
 */
package app.branch

import app.alsato.UpdateChainShopProfile
import app.alsato.UpdateMobileNumber
import app.mvp.BasePresenter
import app.view.contracts.ListSelectionView
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import app.common.Logger2
import rx.Subscriber

class UpdateBranchProfilePresenter(view: ListSelectionView) : BasePresenter<ListSelectionView>(view) {
    lateinit var updateBranchProfileTask: UpdateChainShopProfile
    lateinit var prepareUpdateBranchProfileTask: UpdateMobileNumber

    /**
     * Each call writes the shop id and number into the shared task right before subscribing.
     */
    fun updateBranchContact(shopId: Long, mobileNumber: String) {
        view.showLoading()
        prepareUpdateBranchProfileTask.shopId = shopId
        prepareUpdateBranchProfileTask.mobileNumber = mobileNumber
        subscribe(prepareUpdateBranchProfileTask, object : Subscriber<Long>() {
            public override fun onNext(output: Long) {
                view.hideLoading()
                // On success the selection is cleared and the screen stays open. The emitted Long
                // is ignored.
                view.clearSelection()
            }

            public override fun onError(throwable: Throwable) {
                view.hideLoading()
                Logger2.e(throwable)
                DialogHelper2.showErrorMessage(view.context, throwable)
            }

            public override fun onCompleted() {
            }
        })
    }

    fun updateBranchProfile(chainShop: ChainShop) {
        view.showLoading()
        updateBranchProfileTask.chainShop = chainShop
        // The profile is submitted with the otp field reset on every call, so no earlier value
        // carries over.
        updateBranchProfileTask.otp = ""
        subscribe(updateBranchProfileTask, object : Subscriber<ChainShop?>() {
            public override fun onNext(shop: ChainShop?) {
                view.hideLoading()
                // Success closes the screen, and the returned shop is not used.
                view.finish()
            }

            public override fun onError(throwable: Throwable) {
                view.hideLoading()
                Logger2.e(throwable)
                DialogHelper2.showErrorMessage(view.context, throwable)
            }

            public override fun onCompleted() {
            }
        })
    }
}
