/*
 * Loads transaction history pages for the void report and passes them to the view contract.
 * loadHistory copies the time range, paging window, type and page cursor into the injected
 * TransactionReportTask, runs it and turns the response into view calls. A null cursor means a
 * first load shown with the refreshing indicator, and a non-null one means a follow-up page shown
 * with the exporting indicator. The view calls loadHistory again with the returned cursor to fetch
 * further pages.
 */
package report.ui

import app.mvp.BasePresenter
import app.report.task.EPaymentReportTask
import app.report.task.TransactionReportTask
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import com.ixtefen.android.ocha.domain.interactor.stats.model.OrderPageResponse
import javax.inject.Inject
import rx.Subscriber

class VoidReportPresenter(private val view: VoidReportContract) : BasePresenter<VoidReportContract>(view) {

    @Inject
    lateinit var mGetTransactionHistoryTask: TransactionReportTask

    @Inject
    lateinit var paginator: EPaymentReportTask

    /**
     * Besides the base presenter's subscriptions, this also unsubscribes the history task.
     */
    override fun unsubscribe2() {
        super.unsubscribe2()
        mGetTransactionHistoryTask.unsubscribe()
    }


    fun loadHistory(transactionType: Int, startTime: Long, endTime: Long, pageStart: Long, pageEnd: Long, nextPage: PageBegin?) {
        if (nextPage == null) {
            view.setRefreshing(true)
        } else {
            view.setExporting(true)
        }
        view.setLoading(false)
        mGetTransactionHistoryTask.startTime = startTime
        mGetTransactionHistoryTask.endTime = endTime
        mGetTransactionHistoryTask.startTimeWnd = pageStart
        mGetTransactionHistoryTask.endTimeWnd = pageEnd
        mGetTransactionHistoryTask.transactionType = transactionType
        mGetTransactionHistoryTask.nextPage = nextPage
        mGetTransactionHistoryTask.executeWithUnsubscribe(object : Subscriber<OrderPageResponse?>() {
            override fun onNext(orderPageResponse: OrderPageResponse?) {
                view.setRefreshing(false)
                view.setExporting(false)
                var followingPage: PageBegin? = null
                // An empty first page shows the empty state; an empty later page ends without any
                // call that shows rows.
                if (orderPageResponse?.orders == null && nextPage == null) {
                    view.setLoading(true)
                    return
                }
                if (orderPageResponse != null) {
                    // Index 1 holds the next cursor, so two entries yield pageBegins[1], while one
                    // entry leaves followingPage null and ends paging.
                    orderPageResponse.pagination?.pageBegins?.let { pageBegins ->
                        if (pageBegins.size > 1) {
                            followingPage = pageBegins[1]
                        }
                    }
                    orderPageResponse.orders?.let {
                        view.showTransactions(it, orderPageResponse.users, followingPage)
                    }
                }
            }

            override fun onCompleted() {

            }

            // Errors are routed by the same cursor test: first loads go to onError, and later
            // pages go to showLoadError.
            override fun onError(e: Throwable?) {
                if (nextPage == null) {
                    view.setRefreshing(false)
                    view.onError(e)
                } else {
                    view.setExporting(false)
                    view.showLoadError(e)
                }
            }

        }, true)
    }
}
