/*
 * Builds a category report view in code. create constructs the subclass and runs onFinishInflate,
 * which inflates the single-table layout into the view. It then notifies view-change listeners so
 * the inherited view setup can run.
 */
package app.report.tab;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class CategoryReportInflater
        extends CategoryReportView
        implements HasViews {

    private final OnViewChangedNotifier vi = new OnViewChangedNotifier();
    private boolean inflated = false;

    public static CategoryReportView create(Context context) {
        CategoryReportInflater view = new CategoryReportInflater(context);
        view.onFinishInflate();
        return view;
    }

    public CategoryReportInflater(Context context) {
        super(context);
        inject();
    }

    private void inject() {
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(this.vi));
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when both create and the framework
        // call onFinishInflate.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_report_tab_single_table, this);
            this.vi.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
