/*
 * Runs two branch-creation flows for a paginated list screen. Each method shows loading, copies
 * its arguments into fields of an injected task, then subscribes to that task through the base
 * presenter. On success it hides loading and then either closes the screen or refreshes the list.
 * On failure it hides loading, logs the error and shows it in a dialog.
 */
package app.branch

import address.selection.Address
import app.alsato.CreateShopUseCase
import app.alsato.RequestShopOtp
import app.mvp.BasePresenter
import app.view.contracts.PaginatedListView
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import app.common.Logger2
import rx.Subscriber

class CreateBranchPresenter(view: PaginatedListView) : BasePresenter<PaginatedListView>(view) {
    /**
     * Each call writes its inputs into this shared task's fields just before subscribing, so those
     * values must be set again on every call.
     */
    lateinit var createBranchTask: CreateShopUseCase
    lateinit var prepareCreateBranchTask: RequestShopOtp
    /**
     * Both tasks are lateinit and must be injected before unsubscribe2, or unsubscribe throws.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        createBranchTask.unsubscribe()
        prepareCreateBranchTask.unsubscribe()
    }

    /**
     * The address may be null and is stored as the shop location exactly as given.
     */
    fun createBranch(shopName: String, address: Address?, chainId: Long) {
        view.showLoading()
        createBranchTask.shopName = shopName
        createBranchTask.shopLocation = address
        createBranchTask.chainId = chainId
        subscribe(createBranchTask, object : Subscriber<Long>() {
            public override fun onNext(shopId: Long) {
                view.hideLoading()
                // Success closes the screen, and the emitted shop id is not used.
                view.finish()
            }

            public override fun onError(e: Throwable) {
                view.hideLoading()
                Logger2.e(e)
                DialogHelper2.showErrorMessage(view.context, e)
            }

            public override fun onCompleted() {
            }
        })
    }

    /**
     * This flow sends a mobile number instead of an address and chain id.
     */
    fun createBranchWithMobile(shopName: String, mobileNumber: String) {
        view.showLoading()
        prepareCreateBranchTask.mobileNumber = mobileNumber
        prepareCreateBranchTask.shopName = shopName
        subscribe(prepareCreateBranchTask, object : Subscriber<Long>() {
            public override fun onNext(shopId: Long) {
                view.hideLoading()
                // Success refreshes the list rather than closing the screen, and the emitted Long
                // is ignored.
                view.refreshList()
            }

            public override fun onError(e: Throwable) {
                view.hideLoading()
                Logger2.e(e)
                DialogHelper2.showErrorMessage(view.context, e)
            }

            public override fun onCompleted() {
            }
        })
    }
}
