/*
 * Extends the report list view with a single page callback. users is nullable, so an
 * implementation must still be able to show the orders when no staff list comes with them.
 */
package report.ui

import app.zalneria.dto.StaffUser
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle
import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin
import com.ixtefen.android.ocha.presentation.view.report.ReportListView

/**
 * The report tab that lists voided or refunded orders page by page; [VoidReportPresenter] hands it
 * each page with the staff who made the orders and the start of the next page, if any.
 */
interface VoidReportContract : ReportListView {
    fun showTransactions(orderBundles: List<OrderBundle>, users: List<StaffUser>?, nextPage: PageBegin?)
}
