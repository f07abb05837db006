/*
 * Shows voided payments as a four-column table of receipt number, transaction time, void time and
 * voiding user. setFilter starts a fresh load when the time range changes. Each page arriving in
 * showTransactions is appended to rows, and while a next-page cursor exists, it asks the presenter
 * for that page before displaying anything. After the last page, rows are sorted newest void first
 * and given to the table adapter, or the empty state is shown.
 */
package report.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.zalneria.dto.StaffUser
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.report.ReportFilter
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter
import com.ochapos.th.R

open class VoidReportView : BaseVoidReportView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    private var tableAdapter: ReportTableAdapter? = null

    private var columnTitles: List<String>? = null

    private val columnWeights = listOf(1f, 1f, 1f, 0.8f)
    /**
     * Collects rows across pages as cell texts plus the void time used for sorting, and is cleared
     * only when setFilter sees a new range.
     */
    private val rows = ArrayList<Pair<List<String?>, Long?>>()

    override fun showTransactions(orderBundles: List<OrderBundle>, users: List<StaffUser>?, nextPage: PageBegin?) {
        // A duplicate user id keeps the last name, and an unknown voider leaves the void-by cell
        // null.
        val userNames: MutableMap<Long?, String> = HashMap<Long?, String>()
        if (users != null) {
            for (user in users) {
                userNames[user.userId] = user.fullName
            }
        }

        for (orderBundle in orderBundles) {
            val payments = orderBundle.validPayments
            val voided = orderBundle.voided
            if (voided != null && payments != null) {
                // Each valid payment gets its own row, so an order with two payments gives two
                // rows with the same times.
                for (pt in payments) {

                    // clientTime is scaled by 1000, so 1500 becomes 1500000, while voided.addTime
                    // is used unscaled.
                    val time = orderBundle.order.clientTime * 1000
                    val voidTime = voided.addTime
                    val voidByUser = userNames[voided.uid]
                    rows.add(Pair(listOf(
                        pt.receiptNumberV2,
                        DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, time),
                        DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, voidTime),
                        voidByUser
                    ), voidTime))
                }
            }
        }


        // Nothing is shown until the last page arrives; currentFilter was set by setFilter before
        // the first load.
        if (nextPage != null) {
            // load next page
            val filter = currentFilter!!
            presenter!!.loadHistory(OrderStatus.ORDER_STATUS_VOIDED.id, filter.getStartTime(), filter.getEndTime(), filter.getStartWnd(), filter.getEndWnd(), nextPage)
            return
        } else if (rows.isNotEmpty()) {
            if (rows.size > 1) {
                rows.sortWith(TimeDescComparator())
            }
            setLoading(false)
            // The adapter and column layout are built once, and later results only replace the
            // adapter's rows.
            if (tableAdapter == null) {
                tableAdapter = ReportTableAdapter()
                tableAdapter?.setColumnWeights(columnWeights.size, columnWeights)
                reportTableView!!.setColumns(columnWeights.size, columnWeights, columnTitles)
                reportTableView!!.setAdapter(tableAdapter)
            }
            tableAdapter?.rows = rows.map { it.first }
            tabLayout?.visibility = View.VISIBLE
        } else {
            setLoading(true)
        }
    }

    override fun onViewsReady() {
        if (OchaApp.getInstance().hostComponent == null) {
            return
        }
        super.onViewsReady()
        columnTitles = listOf(
            OchaApp.getInstance().context.getString(R.string.oc_label_receipt_number),
            OchaApp.getInstance().context.getString(R.string.oc_label_transaction_time),
            OchaApp.getInstance().context.getString(R.string.oc_label_void_time),
            OchaApp.getInstance().context.getString(R.string.oc_label_void_by)
        )
    }

    override fun setFilter(filter: ReportFilter) {
        // Reloads only for a first filter or a changed time range; with the same range it keeps
        // the rows and re-shows the empty state if there are none.
        if (currentFilter == null || currentFilter!!.hasDifferentTimeRange(filter) == true) {
            currentFilter = filter.copy()
            tableAdapter?.clear()
            rows.clear()
            presenter!!.loadHistory(
                OrderStatus.ORDER_STATUS_VOIDED.id,
                currentFilter!!.getStartTime(),
                currentFilter!!.getEndTime(),
                currentFilter!!.getStartWnd(),
                currentFilter!!.getEndWnd(),
                null
            )
        } else {
            if (rows.isEmpty()) {
                setLoading(true)
            }
        }
    }

    /**
     * Sorts by the pair's second value in descending order; since compareValues ranks null lowest
     * and b comes before a, rows with a null void time sort last.
     */
    class TimeDescComparator : Comparator<Pair<List<String?>, Long?>?> {
        override fun compare(a: Pair<List<String?>, Long?>?, b: Pair<List<String?>, Long?>?): Int {
            return compareValues(b?.second, a?.second)
        }
    }

}
