/*
 * Base view for the void report that creates a VoidReportPresenter bound to itself once views are
 * ready, injects it through the app's host component and unsubscribes it on destroy.
 */
package report.ui

import android.content.Context
import android.util.AttributeSet
import com.ixtefen.android.ocha.presentation.app.OchaApp
import com.ixtefen.android.ocha.presentation.view.report.BaseReportView

abstract class BaseVoidReportView : BaseReportView, VoidReportContract {

    /**
     * Stays null until onViewsReady runs.
     */
    protected var presenter: VoidReportPresenter? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onViewsReady() {
        presenter = VoidReportPresenter(this)
        OchaApp.getInstance().hostComponent.inject(presenter)
    }

    override fun onDestroy() {
        presenter?.unsubscribe2()
    }
}
