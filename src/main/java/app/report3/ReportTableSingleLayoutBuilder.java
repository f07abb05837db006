/*
 * Builds a ReportTableLayout filled from a single-table layout resource. create constructs it and
 * calls onFinishInflate, which inflates that layout into this view only on the first call and then
 * fires the private notifier with this view as the finder.
 */
package app.report3;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportTableSingleLayoutBuilder extends ReportTableLayout
        implements HasViews {
    /**
     * Stops a later onFinishInflate call from inflating the layout a second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public ReportTableSingleLayoutBuilder(Context context) {
        super(context);
        injectViews();
    }

    public static ReportTableLayout create(Context context) {
        ReportTableSingleLayoutBuilder viewGroup = new ReportTableSingleLayoutBuilder(context);
        viewGroup.onFinishInflate();
        return viewGroup;
    }

    private void injectViews() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.ocha_view_report_tab_single_table,
                    this);
            viewInjector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view's inflated children by id.
        return (T) findViewById(id);
    }
}
