/*
 * Builds an hourly-sales summary view that fills its own content. create() constructs the view and
 * then calls onFinishInflate directly. That call inflates the sales-summary layout into this view
 * once, then notifies the binder so bound children can be resolved through internalFindViewById
 * before the parent's onFinishInflate runs.
 */
package app.report.tab;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesSummaryView extends HourlySalesReportView implements HasViews {
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private boolean inflated;

    public SalesSummaryView(Context context) {
        super(context);
        this.inflated = false;
        setupBinding();
    }

    public static HourlySalesReportView create(Context context) {
        final SalesSummaryView v = new SalesSummaryView(context);
        v.onFinishInflate();
        return v;
    }

    private void setupBinding() {
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(viewBinder));
    }

    @Override
    public void onFinishInflate() {
        // The flag limits inflation and binding to one run, even if onFinishInflate is called
        // again after create().
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_report_sales_summary, this);
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
