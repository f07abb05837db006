package app.report.tab;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

/**
 * Self-inflating variant. It adds the single-table layout to itself and binds the child views
 * through viewBinder.
 */
public final class PaymentReportInflatedView extends PaymentReportView implements bk.a_2 {
    private final bk.c_2 viewBinder = new bk.c_2();
    private boolean inflated;

    public PaymentReportInflatedView(Context context) {
        super(context);
        this.inflated = false;
        setupBinding();
    }

    /**
     * Calls onFinishInflate by hand, because a view created in code is never inflated from XML.
     */
    public static PaymentReportView create(Context context) {
        final PaymentReportInflatedView v = new PaymentReportInflatedView(context);
        v.onFinishInflate();
        return v;
    }

    private void setupBinding() {
        bk.c_2.c(bk.c_2.c(viewBinder));
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second call from inflating the layout into this view again and adding
        // duplicate children.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_report_tab_single_table, this);
            viewBinder.a(this);
        }
        // The super call runs after inflation and binding, so the base class sees the bound child
        // views.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T S0(int id) {
        return findViewById(id);
    }
}
