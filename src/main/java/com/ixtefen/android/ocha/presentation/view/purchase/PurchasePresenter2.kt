/*
 * Loads a rental's payment history and its status through two use cases and hands each result to a
 * RentalPurchaseView. Before running, each use case is given the app's current language through
 * setFilter. Each load turns the view's progress indicator on before it starts. The indicator is
 * turned off again when a value arrives or an error is reported. Errors show a generic toast and
 * are logged. Both use case fields are lateinit, so they must be assigned before any load or
 * unsubscribe2 call, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.ixtefen.android.ocha.presentation.view.purchase

import app.report.AppLog
import billing.model.AccountDetails
import billing.model.PurchaseRecord
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ochapos.th.R
import app.mvp.BasePresenter
import rx.Subscriber
import app.shop.MallDetailUseCase
import app.shop.MallItemListUseCase

class PurchasePresenter2(view: RentalPurchaseView) : BasePresenter<RentalPurchaseView>(view) {
    lateinit var mLoadHistoryTask: MallItemListUseCase

    lateinit var mLoadStatusTask: MallDetailUseCase

    /**
     * Cancels both use cases before the base cleanup runs, so no callback touches the view after
     * teardown.
     */
    override fun unsubscribe2() {
        mLoadStatusTask.unsubscribe()
        mLoadHistoryTask.unsubscribe()
        super.unsubscribe2()
    }

    fun loadPaymentHistory() {
        view.setInProgress(true)
        val shopStatus =
            OchaApp.getInstance().language
        mLoadHistoryTask.setFilter(shopStatus)
        mLoadHistoryTask.executeWithUnsubscribe(object : Subscriber<List<PurchaseRecord>>() {
            override fun onCompleted() {}
            override fun onError(th: Throwable) {
                view.setInProgress(false)
                DialogHelper2.showToastById(R.string.oc_label_something_went_wrong)
                AppLog.error(th)
            }

            // A null or empty list still clears the progress indicator but leaves whatever history
            // the view already shows in place.
            override fun onNext(list: List<PurchaseRecord>?) {
                view.setInProgress(false)
                if (list != null && !list.isEmpty()) {
                    view.setPaymentHistory(list)
                }
            }
        }, true)
    }

    fun loadRentalStatus() {
        view.setInProgress(true)
        val shopStatus =
            OchaApp.getInstance().language
        mLoadStatusTask.setFilter(shopStatus)
        mLoadStatusTask.executeWithUnsubscribe(object : Subscriber<AccountDetails?>() {
            override fun onCompleted() {}
            override fun onError(th: Throwable) {
                view.setInProgress(false)
                DialogHelper2.showToastById(R.string.oc_label_something_went_wrong)
                AppLog.error(th)
            }

            // A null result only clears the progress indicator, so the previously shown status
            // stays.
            override fun onNext(accountDetails: AccountDetails?) {
                view.setInProgress(false)
                if (accountDetails != null) {
                    view.setRentalStatus(accountDetails)
                }
            }
        }, true)
    }
}
