/*
 * Shows a table of cancelled orders for the current report filter, one row per order with
 * reference, time, staff, reason and amount. onViewsReady builds the headers and an injected
 * DeletedItemsPresenter. onFilterChanged clears the table and asks the presenter to load the
 * selected window, and showReport receives the result. showReport turns the report into
 * CancelledOrderList items through populateFrom, flattens them into the shared rows list with
 * fillRows and hands the rows to the adapter. The user and cart maps belong to the view, so every
 * populateFrom call shares them.
 */
package app.report.cancelled

import android.content.Context
import android.util.AttributeSet
import android.util.LongSparseArray
import app.zalneria.dto.StaffUser
import app.report.AppLog
import com.ixtefen.android.ocha.commonui.helper.DateTimeUtils
import com.ixtefen.android.ocha.commonui.helper.MoneyFormatter
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType
import com.ixtefen.android.ocha.domain.interactor.enumdata.OrderType
import com.ixtefen.android.ocha.domain.interactor.stats.model.TransactionReport
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView
import com.ixtefen.android.ocha.presentation.view.report.view.ReportQtyTableAdapter
import com.ochapos.th.R
import java.math.BigDecimal

open internal class CancelledOrderReportView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseReportView(context, attrs, defStyleAttr), DeletedItemsDisplay {

  private var qtyTableAdapter: ReportQtyTableAdapter? = null
  open var mCancelledOrdersReply: TransactionReport? = null
  private var headers: List<String>? = null
  private var presenter: DeletedItemsPresenter? = null

  /** List of string values for each row. */
  private val rows = ArrayList<List<String?>>()

  /**
   * Staff by user id and cart details by cart client id; populateFrom only adds to these maps, so
   * entries from earlier reports stay unless the same key comes again.
   */
  open var userInfoDatas: LongSparseArray<StaffUser> = LongSparseArray()
  open var cartPackHashMap = hashMapOf<String, CartDetail>()

  override fun showReport(cancelledOrdersReply: TransactionReport) {
    mCancelledOrdersReply = cancelledOrdersReply
    listener?.onTitleChanged()

    // The adapter, column layout and tab bar are set up once, on the first report; later reports
    // only replace the rows.
    if (qtyTableAdapter == null) {
      qtyTableAdapter = ReportQtyTableAdapter()
      qtyTableAdapter?.setColumnWidths(columnWidths.size, columnWidths)
      qtyTableAdapter?.setRows(rows)
      reportTableView!!.setColumns(columnWidths.size, columnWidths, headers)
      reportTableView!!.adapter = qtyTableAdapter
      tabLayout!!.visibility = VISIBLE
    }

    val data = CancelledOrderList()
    // A failure is logged, not thrown; if it happens before fillRows, rows still hold the previous
    // report.
    try {
      data.populateFrom(cancelledOrdersReply)
      fillRows(data)
    } catch (ex: Exception) {
      AppLog.logError(ex)
    }

    qtyTableAdapter?.updateRows(rows)
    // An empty table keeps the view in its loading state.
    if (qtyTableAdapter?.hasRows() == true) {
      setLoading(false)
    } else {
      setLoading(true)
    }
  }

  override fun onDestroy() {
    presenter?.unsubscribe2()
  }

  override fun onViewsReady() {
    headers = java.util.Arrays.asList(
      OchaApp.getInstance().context.getString(R.string.oc_label_reference_no),
      OchaApp.getInstance().context.getString(R.string.oc_label_cancelled_time),
      OchaApp.getInstance().context.getString(R.string.oc_label_cancelled_by),
      OchaApp.getInstance().context.getString(R.string.oc_label_report_reason),
      OchaApp.getInstance().context.getString(R.string.oc_label_report_amount))

    presenter = DeletedItemsPresenter(this)
    OchaApp.getInstance().hostComponent.inject(presenter)
  }

  override fun onFilterChanged() {
    qtyTableAdapter?.clearRows()
    val presenter = this.presenter
    val filter = currentFilter
    if (presenter != null && filter != null) {
      presenter.loadReport(filter.getStartTime(), filter.getEndTime(), filter.getStartWnd(), filter.getEndWnd())
    }
  }

  override fun shouldReloadOnFilterChange(): Boolean {
    return true
  }

  private fun fillRows(data: CancelledOrderList) {
    rows.clear()
    for (item in data.items) {
      // The cancelled time is multiplied by 1000 before it is formatted as a Buddhist-calendar
      // date.
      val cols = java.util.Arrays.asList(
        item.referenceNo,
        "",
        DateTimeUtils.formatDateBuddhist(DialogHelper2.dateTimeDashFormat, item.cancelledTime * 1000),
        item.cancelledBy,
        item.reason,
        MoneyFormatter.formatRounded(item.amount))

      rows.add(cols)
    }
  }

  inner class CancelledOrderList {
    val items = ArrayList<CancelledOrderItem>()

    fun populateFrom(report: TransactionReport?) {
      if (report != null) {
        val userDatas = report.users
        userDatas?.forEach {
          userInfoDatas.put(it.userId, it)
        }

        //insert cart details with hashmap key has clientId
        report.cartPacks?.forEach {
          it.cart?.let { cart -> cartPackHashMap.put(cart.clientId, it) }
        }

        val cancelledOrders = report.cancelledTransactions
        if (cancelledOrders != null) {
          for (dataPack in cancelledOrders) {
            // ORDER_TYPE_NA as the filter type lets every order through; any other type keeps only
            // orders of that type.
            if (currentFilter!!.getFilterType() != OrderType.ORDER_TYPE_NA.id && dataPack.orderType != currentFilter!!.getFilterType())
              continue
            val item = CancelledOrderItem(dataPack)
            // Delivery orders take the report reference and fixed cancelled-by and reason labels
            // instead of cart or user data.
            if (dataPack.orderType == OrderType.ORDER_TYPE_DELIVERY.id) {
              item.referenceNo = dataPack.reference
              item.cancelledBy = context.getString(R.string.oc_label_now_cs)
              item.reason = context.getString(R.string.oc_label_cancelled_by_now)
            } else {
              // With no matching cart the reference stays null. Take-away carts use the report
              // reference. Other carts use the table number when it is above zero, else the most
              // recent table name.
              val cartPack = cartPackHashMap[dataPack.cartCid]
              val cart = cartPack?.cart
              if (cart != null) {
                if (cart.dineType == DineType.TAKE_AWAY.id) {
                  item.referenceNo = dataPack.reference
                } else {
                  if (cart.tableNumber > 0) {
                    item.referenceNo = context.getString(R.string.oc_label_table_x, cart.tableNumber)
                  } else {
                    //get table name from cart info
                    val tableInfoList = cartPack.tables
                    if (tableInfoList?.isNotEmpty() == true) {
                      //sort by client time
                      tableInfoList.sortBy { it.clientTime }
                      // After sorting by client time in ascending order, the last entry is the
                      // table with the latest client time.
                      val tableName = tableInfoList[tableInfoList.size - 1]
                      item.referenceNo = context.getString(R.string.oc_label_table_name_w_area_x,
                        tableName.areaName, tableName.tableName)
                    }
                  }
                }
              }

              item.reason = dataPack.reason
              // An unknown user id leaves the cancelled-by column empty.
              val cancelledByUser = userInfoDatas[dataPack.uid]
              item.cancelledBy = if (cancelledByUser != null) {
                cancelledByUser.fullName
              } else ""
            }

            items.add(item)
          }
        }
      }

      // Sorts newest first: for lhs 100 and rhs 200 the comparator returns 200 minus 100, which is
      // 100, so 200 comes first.
      items.sortWith(Comparator { lhs, rhs -> (rhs.cancelledTime - lhs.cancelledTime).toInt() })
    }

    inner class CancelledOrderItem(cancelledOrderData: TransactionReport.CancelledTransaction) {
      var referenceNo: String? = null
      var cancelledBy: String? = null
      var cancelledTime: Long = cancelledOrderData.deletedTime
      var reason: String? = null
      var amount: BigDecimal = cancelledOrderData.amount
    }
  }

  companion object {

    /**
     * Relative widths of columns
     */
    private val columnWidths: List<Float> = java.util.Arrays.asList(6f, 5f, 5f, 5f, 4f)
  }
}
