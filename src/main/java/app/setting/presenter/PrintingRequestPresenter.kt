/*
 * Drives the failed print request screen: four injected tasks load, discard, retry and monitor
 * failed requests, and their subscribers switch the view's progress indicator and add or remove
 * rows. Retried ids are removed from the view five seconds after the retry task succeeds, through
 * a delayed one-shot held in subscription. A fresh load cancels that pending removal before
 * showing the new list, and each event from the monitor task starts such a load.
 */
package app.setting.presenter


import app.common.Logger2
import app.mvp.BasePresenter
import app.printing3.FailedPrintRequestLoader
import app.printing3.MonitorHostPrintingEventTask
import app.printing3.PrinterStatusCheckTask
import app.printing3.TcpClientProxyTask
import schedulers.MainSchedulerProvider
import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintingRequestUIData
import com.ixtefen.android.ocha.presentation.view.setting.PrinterSettingView3
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.functions.Action1

class PrintingRequestPresenter(view: PrinterSettingView3) : BasePresenter<PrinterSettingView3>(view) {
    lateinit var mLoadFailedPrintingRequestTask: FailedPrintRequestLoader

    lateinit var mDiscardFailedPrintingRequestTask: PrinterStatusCheckTask

    lateinit var mRetryFailedPrintingRequestTask: TcpClientProxyTask

    lateinit var mPrintingMonitorTask: MonitorHostPrintingEventTask

    /**
     * Holds only the pending delayed removal started by retryFailedPrintingRequests; it is
     * cancelled by unsubscribe2, by a completed load, or by itself once it fires.
     */
    private var subscription: Subscription? = null
    private val view2 = view

    /**
     * All four lateinit tasks must have been assigned before this runs, or the first unassigned
     * one throws.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        mLoadFailedPrintingRequestTask.unsubscribe()
        mDiscardFailedPrintingRequestTask.unsubscribe()
        mRetryFailedPrintingRequestTask.unsubscribe()
        mPrintingMonitorTask.unsubscribe()
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription?.unsubscribe()
        }
    }

    fun discardFailedPrintingRequests(idList: ArrayList<String>) {
        view.setInProgress(true)
        mDiscardFailedPrintingRequestTask.setClientIds(idList)
        mDiscardFailedPrintingRequestTask.executeWithUnsubscribe(object : Subscriber<Boolean>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                view.setInProgress(false)
                Logger2.error(e)
            }

            override fun onNext(result: Boolean) {
                view.setInProgress(false)
                // Rows for the discarded ids are removed only on success; on error they stay, and
                // only the progress indicator is cleared.
                view.removeRequests(idList)
            }
        }, true)
    }

    fun loadFailedPrintingRequests() {
        view.setInProgress(true)
        mLoadFailedPrintingRequestTask.executeWithUnsubscribe(object : Subscriber<List<PrintingRequestUIData>>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                view.setInProgress(false)
                Logger2.errorFormat("[Printer Log]", "LoadFailedPrintingRequestTask onError", e)
            }

            override fun onNext(dataList: List<PrintingRequestUIData>) {
                // A reload replaces the whole list, so a delayed removal still pending from a
                // retry is dropped rather than applied to the new rows.
                if (subscription != null && !subscription!!.isUnsubscribed) {
                    subscription?.unsubscribe()
                }
                view.setInProgress(false)
                view.showPrintingRequests(dataList)
            }
        }, true)
    }

    fun retryFailedPrintingRequests(idList: ArrayList<String>) {
        mRetryFailedPrintingRequestTask.setPendingMessages(idList)
        // Unlike the other tasks, this one is started with execute and leaves the progress
        // indicator untouched.
        mRetryFailedPrintingRequestTask.execute(object : Subscriber<Boolean>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                Logger2.error(e)
            }

            override fun onNext(result: Boolean) {
                // Show the ids again after a five second delay on the main scheduler
                subscription = Observable.just<String?>("delay").delaySubscription(5, TimeUnit.SECONDS).onBackpressureDrop()
                    .observeOn(MainSchedulerProvider.get())
                    .subscribe(object : Action1<String?> {
                        // The one-shot cancels its own subscription, then removes the retried ids
                        // from the view; for example, ids a and b retried at time t disappear
                        // about five seconds later unless a load finishes first.
                        override fun call(value: String?) {
                            if (subscription != null && !subscription!!.isUnsubscribed) {
                                subscription?.unsubscribe()
                            }
                            view.removeRequests(idList)
                        }
                    })
            }
        })
    }

    fun monitorPrinting() {
        mPrintingMonitorTask.executeWithUnsubscribe(object : Subscriber<Int?>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {}
            // Every emitted value triggers a full reload, whatever its value; errors from the
            // monitor are ignored.
            override fun onNext(integer: Int?) {
                loadFailedPrintingRequests()
            }
        }, true)
    }
}
