/*
 * Drives a chain home screen: it loads the chain's shops, logs into one branch, activates a
 * subscription usage, shows pop notifications and logs out. loadChainStores caches the shop list
 * in chainShops, and primaryOwnerName reads it later to fill in the owner's name during branch
 * login, so a login before any load sees an empty name. Every task is a lateinit field set from
 * outside. unsubscribe2 stops all six subscribing tasks. Errors are logged and, except for
 * notification loading, shown in a dialog.
 */
package app.branch

import app.chain.ChainShopStatus
import app.chain2.DaldeDorUIModel
import app.alsato.GetShopListWithRegion
import app.alsato.LoginWithBranch
import app.alsato.Logout
import app.common.Logger2
import app.mvp.BasePresenter
import app.alnovan.EvvaRixDetailUseCase
import app.alnovan.EvvaRixListUseCase
import app.premium.SubscriptionUsageUpdateTask
import com.franmontiel.persistentcookiejar.ClearableCookieJar
import com.ixtefen.android.ocha.commonui.helper.ErrorMessages
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginRespWithHostInfo
import com.ixtefen.android.ocha.domain.interactor.premium.model.SubscriptionUsageStatus
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import app.view.contracts.ItemEditView
import evvarix.EvvaRixModel
import rx.Subscriber

class DaldeDorHomePresenter(view: ItemEditView) : BasePresenter<ItemEditView>(view) {
    lateinit var mCookieJar: ClearableCookieJar
    lateinit var loadDaldeDorTask: GetShopListWithRegion
    lateinit var updateSubscriptionUsageTask: SubscriptionUsageUpdateTask
    lateinit var loginDaldeDorBranchTask: LoginWithBranch
    lateinit var logoutFromDaldeDorHomeTask: Logout
    lateinit var loadEvvaRixTask: EvvaRixListUseCase
    lateinit var uploadEvvaRixTask: EvvaRixDetailUseCase
    /**
     * This is null until the first successful loadChainStores and is replaced on each reload.
     */
    private var chainShops: List<ChainShop?>? = null
    override fun unsubscribe2() {
        super.unsubscribe2()
        loadDaldeDorTask.unsubscribe()
        loginDaldeDorBranchTask.unsubscribe()
        logoutFromDaldeDorHomeTask.unsubscribe()
        updateSubscriptionUsageTask.unsubscribe()
        loadEvvaRixTask.unsubscribe()
        uploadEvvaRixTask.unsubscribe()
    }

    fun loginDaldeDorBranch(chainShop: ChainShop) {
        loginDaldeDorBranchTask.shopId = chainShop.id
        view.setLoading(true)
        subscribe(loginDaldeDorBranchTask, object : Subscriber<LoginRespWithHostInfo>() {
            public override fun onNext(loginResult: LoginRespWithHostInfo) {
                view.setLoading(false)
                val loginResp = loginResult.loginResp
                if (loginResp != null) {
                    // primaryOwnerName is a non-null String, so the login's full name is always
                    // replaced, and it becomes an empty string when no primary shop is cached.
                    val fullName = primaryOwnerName
                    loginResp.fullName = if (fullName != null) fullName else loginResp.fullName
                    // The detail screen is shown only after the user is initialised with the login
                    // response. When loginResp is null, loading stops but nothing is shown.
                    OchaApp.getInstance().initUserAsync(loginResp).doOnNext({ aVoid -> view.showDetail(loginResult.shopHostInfo) }).subscribe()
                }
            }

            public override fun onError(e: Throwable) {
                Logger2.e(e)
                DialogHelper2.showMessageDialog(view.context, ErrorMessages.getErrorDisplayMessage(e))
                view.setLoading(false)
            }

            public override fun onCompleted() {
            }
        })
    }

    /**
     * This scans the cached shops in order and returns the owner name of the first shop whose type
     * equals the primary type id. It returns an empty string when the list is null or has no
     * primary shop. Entries are dereferenced with !!, so a null entry throws.
     */
    val primaryOwnerName: String
        get() {
            if (chainShops != null) {
                for (shop in chainShops!!) {
                    if (shop!!.type == ChainShop.ShopType.PRIMARY.id) {
                        return shop.profile.owner.name
                    }
                }
            }
            return ""
        }

    fun loadChainStores() {
        loadDaldeDorTask.language = OchaApp.getInstance().language
        subscribeInternal(loadDaldeDorTask, object : Subscriber<DaldeDorUIModel?>() {
            public override fun onNext(daldeDorUiModel: DaldeDorUIModel?) {
                // The model is dereferenced with !!, so a null emission goes to onError. The
                // cached list here is what primaryOwnerName reads later.
                chainShops = daldeDorUiModel!!.chainShopList
                view.showItems(daldeDorUiModel)
            }

            public override fun onError(e: Throwable) {
                Logger2.e(e)
                DialogHelper2.showErrorMessage(view.context, e)
            }

            public override fun onCompleted() {
            }
        }, true)
    }

    /**
     * This mutates the caller's object, setting its status to ACTIVE before it is submitted. A
     * null argument does nothing.
     */
    fun updateSubscription(subscriptionUsage: ChainShopStatus?) {
        if (subscriptionUsage != null) {
            subscriptionUsage.status = SubscriptionUsageStatus.ACTIVE.id
            updateSubscriptionUsageTask.subscriptionUsage = subscriptionUsage
            subscribe(updateSubscriptionUsageTask, object : Subscriber<ChainShopStatus?>() {
                public override fun onError(e: Throwable) {
                    Logger2.e(e)
                    DialogHelper2.showErrorMessage(view.context, e)
                }

                public override fun onNext(d: ChainShopStatus?) {
                    // A successful update reloads the chain stores, which refreshes both the
                    // cached shop list and the view.
                    loadChainStores()
                }

                public override fun onCompleted() {
                }
            })
        }
    }

    fun uploadEvvaRix(notificationId: Int) {
        uploadEvvaRixTask.setNotificationId(notificationId)
        // This is fire-and-forget: the presenter neither observes the result nor reports errors.
        uploadEvvaRixTask.executeOnEmptySubscriber()
    }

    fun loadPopNotifications() {
        subscribe(loadEvvaRixTask, object : Subscriber<List<EvvaRixModel>?>() {
            public override fun onCompleted() {
            }

            public override fun onError(e: Throwable) {
                // A failure is only logged, so the user sees no dialog for notifications.
                Logger2.errorWithCause("[HomePresenter] -> load pop notification failed", e)
            }

            public override fun onNext(list: List<EvvaRixModel>?) {
                if (list != null && !list.isEmpty()) {
                    Logger2.debugFormat("[HomePresenter]", "load pop notification, notification list size: %d", list.size)
                    // Each notification is passed to the view separately, in list order. A null or
                    // empty list shows nothing.
                    for (model in list) {
                        view.showFilter(model)
                    }
                }
            }
        })
    }

    fun logoutFromDaldeDorHome() {
        subscribe(logoutFromDaldeDorHomeTask, object : Subscriber<Boolean?>() {
            // This runs on any emission, including false or null.
            public override fun onNext(d: Boolean?) {
                // The app-level logout runs first, then the stored cookies are cleared, and the
                // view is told last.
                OchaApp.getInstance().logout()
                mCookieJar.clear()
                view.onSaved()
            }

            public override fun onError(e: Throwable) {
                Logger2.e(e)
                DialogHelper2.showErrorMessage(view.context, e)
            }

            public override fun onCompleted() {
            }
        })
    }
}
