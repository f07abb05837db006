/*
 * Extends CancelledOrderReportView by inflating the deleted-items layout into itself and then
 * notifying its OnViewChangedNotifier, so that registered listeners can look up child views
 * through internalFindViewById. The create factory calls onFinishInflate itself, because
 * constructing a view in code does not run it.
 */
package app.report.cancelled;

import android.content.Context;
import android.view.View;


import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeletedItemsView extends CancelledOrderReportView implements HasViews {

    private final OnViewChangedNotifier itemsController;
    private boolean initialized = false;

    public DeletedItemsView(Context context) {
        super(context);
        this.itemsController = new OnViewChangedNotifier();
        setUpControllers();
    }

    public static CancelledOrderReportView create(Context context) {
        final DeletedItemsView view = new DeletedItemsView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * The inner call installs itemsController and returns the previous notifier, and the outer
     * call reinstalls that previous one at once.
     */
    private void setUpControllers() {
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(itemsController));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The initialized flag makes inflation and notification happen only once, even when
     * onFinishInflate runs from both create and the framework. The super call still runs every
     * time.
     */
    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_view_report_deleted_items, this);
            itemsController.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
