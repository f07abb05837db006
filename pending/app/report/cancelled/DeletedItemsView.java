package app.report.cancelled;

import android.content.Context;
import android.view.View;

import bk.a_2;
import bk.c_2;

import com.ochapos.th.R;

/**
 * Report view for deleted items, built in code rather than from XML.
 */
public final class DeletedItemsView extends ReportDynamicView implements a_2 {

    private final c_2 itemsController;
    private boolean initialized = false;

    public DeletedItemsView(Context context) {
        super(context);
        this.itemsController = new c_2();
        setUpControllers();
    }

    /**
     * Calls onFinishInflate itself, since XML inflation never calls it for a view built in code.
     */
    public static ReportDynamicView create(Context context) {
        final DeletedItemsView view = new DeletedItemsView(context);
        view.onFinishInflate();
        return view;
    }

    private void setUpControllers() {
        c_2.c(c_2.c(itemsController));
    }

    @Override
    public <T extends View> T S0(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being inflated twice if onFinishInflate is called again.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.ocha_view_report_deleted_items, this);
            itemsController.a(this);
        }
        super.onFinishInflate();
    }
}
