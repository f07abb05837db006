/*
 * Concrete item-modifier tab that inflates the single-table layout into itself and announces its
 * views through AndroidAnnotations' HasViews and OnViewChangedNotifier. A one-time inflated flag
 * guards the inflation, and create calls onFinishInflate right away so that a view built in code
 * is ready to use as soon as it is returned.
 */
package app.report.tab;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;


public final class ItemModifierReportView extends ItemModifierReportTab implements HasViews {

    private boolean inflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public static ItemModifierReportTab create(Context context) {
        ItemModifierReportView itemModifierReportView = new ItemModifierReportView(context);
        // The framework calls onFinishInflate only for views inflated from XML, so create calls it
        // itself here.
        itemModifierReportView.onFinishInflate();
        return itemModifierReportView;
    }
    public ItemModifierReportView(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * The first replaceNotifier makes injector current and returns the old notifier, and the
     * second call reinstalls that old notifier.
     */
    private void injectDependencies() {
        OnViewChangedNotifier subject = injector;
        subject = OnViewChangedNotifier.replaceNotifier(subject);
        OnViewChangedNotifier.replaceNotifier(subject);
    }


    @Override
    public void onFinishInflate() {
        // This guard keeps the layout from being added twice when onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_report_tab_single_table, this);
            // Notification comes after inflation so that view lookups succeed.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // View lookups for the notifier resolve against this view's own hierarchy.
        return findViewById(id);
    }
}
