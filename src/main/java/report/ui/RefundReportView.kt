/*
 * Shows refunds in a table with tabs for full and partial refunds. showTransactions is called once
 * per loaded page and collects users, payments and refunds; while more pages remain, it asks the
 * presenter for the next one. After the last page it sorts the succeeded refunds and builds rows.
 * A refund is full when its value equals its payment's amount plus tips; otherwise it is partial.
 * Each kind keeps a running total. refreshTable draws the selected tab. setFilter clears the rows,
 * totals and refunds and restarts loading when the time range changes.
 */
package report.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.zalneria.dto.StaffUser
import app.report.StringUtils
import com.ixtefen.android.ocha.commonui.helper.CommonHelper
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.commonui.helper.PaymentTypeHelper
import com.ixtefen.android.ocha.commonui.widget.OcTextView
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderPaymentMethodRefundStatus
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderStatus
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderPayment
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderRefundRecord
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.report.ReportFilter
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableAdapter
import com.ochapos.th.R
import java.math.BigDecimal
import java.util.Arrays

open class RefundReportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseVoidReportView(context, attrs, defStyleAttr) {

    /**
     * Assigned from outside; the tabs and the no-data text must be set before refreshTable or
     * setLoading runs.
     */
    lateinit var mTabFull: OcTextView
    lateinit var mTabPartial: OcTextView
    lateinit var mNoDataTitleText: TextView

    /**
     * Filled in onViewsReady; showTransactions reads totalRowTitles when it first creates the
     * adapter, so onViewsReady must run first.
     */
    private lateinit var columnTitles: List<String>
    private lateinit var totalRowTitles: List<String>
    private var reportAdapter: ReportTableAdapter? = null

    private var fullRefundTitle: String? = null
    private var partialRefundTitle: String? = null

    open fun onFullTabSelected() {
        showFullRefunds = true
        refreshTable()
    }

    open fun onPartialTabSelected() {
        showFullRefunds = false
        refreshTable()
    }
    
    /**
     * Each row holds receipt number, user name, reason, refund method and amount, in columnTitles
     * order; rows and totals are cleared only in setFilter.
     */
    private val fullRefundRows: ArrayList<List<String?>> = ArrayList()
    private val partialRefundRows: ArrayList<List<String?>> = ArrayList()

    /**
     * Collects refunds across all pages of one load; they are sorted and split only after the last
     * page.
     */
    private val refunds: ArrayList<OrderRefundRecord> = ArrayList()
    private val totalRow: ArrayList<String> = ArrayList()

    private var fullRefundTotal: BigDecimal = BigDecimal.ZERO
    private var partialRefundTotal: BigDecimal = BigDecimal.ZERO

    /**
     * Keyed by payment clientId, which refunds reference through paymentId; this map and
     * userNamesById are never cleared, so entries from earlier loads remain.
     */
    private val paymentsById: HashMap<String, OrderPayment> =
        HashMap()
    private val userNamesById: HashMap<Long, String> =
        HashMap()

    private var showFullRefunds: Boolean = true

    override fun showTransactions(txnList: List<OrderBundle>, list: List<StaffUser>?, begin: PageBegin?) {
        if (list != null) {
            for (user in list) {
                userNamesById[user.userId] = user.fullName
            }
        }

        for (orderBundle in txnList) {
            // An order missing either refunds or payments adds nothing, not even its payments.
            if (orderBundle.refunds == null || orderBundle.payments == null) {
                continue
            }
            for (payment in orderBundle.payments) {
                paymentsById[payment.clientId] = payment
            }
            refunds.addAll(orderBundle.refunds)
        }

        if (begin != null) {
            // A non-null begin means more pages remain, so the next page is requested with the
            // current filter and nothing is drawn yet; this needs setFilter to have run.
            presenter!!.loadHistory(
                OrderStatus.ORDER_STATUS_REFUNDED.id,
                currentFilter!!.getStartTime(),
                currentFilter!!.getEndTime(),
                currentFilter!!.getStartWnd(),
                currentFilter!!.getEndWnd(),
                begin
            )
        } else if (!refunds.isEmpty()) {
            if (refunds.size > 1) {
                // Newest clientTime first; a single refund needs no sort.
                refunds.sortWith(compareByDescending { it.clientTime })
            }

            for (refund in refunds) {
                // Only succeeded refunds become rows, and a refund whose payment was not loaded is
                // skipped.
                if (refund.status == OrderPaymentMethodRefundStatus.STATUS_SUCCEEDED.id) {
                    val orderPayment: OrderPayment? = paymentsById[refund.paymentId]
                    if (orderPayment == null) {
                        continue
                    }
                    val list = Arrays.asList<String?>(
                        orderPayment.receiptNumberV2,
                        userNamesById[refund.uid],
                        reasonText(
                            refund.type,
                            refund.reason
                        ),
                        PaymentTypeHelper.getPaymentTypeName(
                            OchaApp.getInstance().getContext(),
                            CommonHelper.isFeatureAvailable(),
                            refund.paymentType,
                            true
                        ),
                        MoneyFormatter.formatRounded(refund.refundedValue)
                    )
                    // compareTo ignores scale, so 10.0 and 10.00 count as the same amount.
                    if (refund.refundedValue.compareTo(orderPayment.moneyToPay.add(
                            orderPayment.moneyTips
                        )) == 0
                    ) {
                        // Example: a payment of 100.00 with 10.00 in tips makes a 110 refund full,
                        // while a 50 refund goes to the partial rows and total.
                        fullRefundTotal = fullRefundTotal.add(refund.refundedValue)
                        fullRefundRows.add(list)
                    } else {
                        partialRefundTotal = partialRefundTotal.add(refund.refundedValue)
                        partialRefundRows.add(list)
                    }
                }
            }

            setLoading(false)
            // The adapter and total row are set up once; later loads reuse them, and setFilter
            // only clears the adapter.
            if (reportAdapter == null) {
                reportAdapter = ReportTableAdapter()
                reportAdapter!!.setColumnWeights(columnWeights.size, columnWeights)
                this.reportTableView!!.setAdapter(reportAdapter)
                totalRow.clear()
                totalRow.addAll(totalRowTitles)
            }
            if (tabLayout != null) {
                tabLayout!!.visibility = VISIBLE
            }
            refreshTable()
        }
    }

    /**
     * Draws the selected tab's rows. An empty tab shows the empty view through setLoading(true)
     * and leaves the table as it was. Rows only exist after showTransactions has created
     * reportAdapter, so the non-null assertions below hold.
     */
    private fun refreshTable() {
        mTabFull.setSelected(showFullRefunds)
        mTabPartial.setSelected(!showFullRefunds)
        val list: List<List<String?>> = (if (showFullRefunds) fullRefundRows else partialRefundRows)
        if (list.isEmpty()) {
            setLoading(true)
            return
        }
        setLoading(false)
        // Index 4 is the amount cell of the five-cell total row; the other cells keep
        // totalRowTitles.
        totalRow[4] =
            MoneyFormatter.formatRounded(if (showFullRefunds) fullRefundTotal else partialRefundTotal)
        this.reportTableView!!.setColumns(columnWeights.size, columnWeights, columnTitles)
        reportAdapter!!.setRows(list)
        reportAdapter!!.setTotalRow(totalRow)
        reportAdapter!!.notifyDataSetChanged()
    }

    override fun onViewsReady() {
        // Without a host component, the titles and tab labels are never set, and later reads of
        // columnTitles or totalRowTitles would throw.
        if (OchaApp.getInstance().hostComponent == null) {
            return
        }
        super.onViewsReady()
        columnTitles = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_receipt_number),
            OchaApp.getInstance().getContext().getString(R.string.oc_label_report_user),
            OchaApp.getInstance().getContext().getString(R.string.oc_label_report_reason),
            OchaApp.getInstance().getContext().getString(R.string.oc_label_refunded_method),
            OchaApp.getInstance().getContext().getString(R.string.oc_label_report_amount))
        totalRowTitles = Arrays.asList(OchaApp.getInstance().getContext().getString(R.string.oc_label_total), "", "", "", "")
        this.mEmptyView = findViewById(R.id.oc_layout_empty)
        fullRefundTitle = OchaApp.getInstance().getContext().getString(R.string.oc_title_full_refund)
        partialRefundTitle = OchaApp.getInstance().getContext().getString(R.string.oc_label_partial_refunds)
        mTabFull.setText(fullRefundTitle)
        mTabPartial.setText(partialRefundTitle)
    }

    override fun setFilter(filter: ReportFilter) {
        // Reloads only when there is no filter yet or the time range differs; other filter changes
        // are ignored. A reload resets rows, totals and collected refunds and starts again from
        // the first page.
        if (currentFilter == null || currentFilter!!.hasDifferentTimeRange(filter)) {
            currentFilter = filter.copy()
            fullRefundTotal = BigDecimal.ZERO
            partialRefundTotal = BigDecimal.ZERO
            if (reportAdapter != null) {
                reportAdapter!!.clear()
            }
            fullRefundRows.clear()
            partialRefundRows.clear()
            this.refunds.clear()
            presenter?.loadHistory(
                OrderStatus.ORDER_STATUS_REFUNDED.id,
                currentFilter!!.getStartTime(),
                currentFilter!!.getEndTime(),
                currentFilter!!.getStartWnd(),
                currentFilter!!.getEndWnd(),
                null
            )
        }
    }

    /**
     * Passing true shows the empty view and false hides it; the no-data text names the selected
     * tab and the date shown in dateTextView.
     */
    override fun setLoading(loading: Boolean) {
        if (this.dateTextView != null) {
            mNoDataTitleText.text = context.getString(R.string.oc_label_report_no_data, if (showFullRefunds) fullRefundTitle else partialRefundTitle, this.dateTextView!!.text)
        }
        if (this.mEmptyView != null) {
            this.mEmptyView!!.visibility = if (loading) VISIBLE else GONE
        }
    }

    /**
     * Types 1 to 3 map to fixed labels, type 4 returns the given reason unless it is empty, and
     * any other type gives an empty string.
     */
    private fun reasonText(
        type: Int,
        reason: String
    ): String {
        if (type == 1) {
            return this.context.getString(R.string.oc_label_returned_goods)
        }
        if (type == 2) {
            return this.context.getString(R.string.oc_label_accidental_charge)
        }
        if (type == 3) {
            return this.context.getString(R.string.oc_label_canceled_order)
        }
        if (type != 4 || StringUtils.isEmpty(reason)) {
            return ""
        }
        return reason
    }

    companion object {
        /**
         * Five equal weights, one for each column title and total-row cell.
         */
        private val columnWeights: List<Float> = Arrays.asList(1f, 1f, 1f, 1f, 1f)
    }
}
