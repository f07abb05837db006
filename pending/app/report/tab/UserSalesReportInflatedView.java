package app.report.tab;

import android.content.Context;
import android.view.View;

import com.ochapos.th.R;

/**
 * Self-inflating variant of the user sales tab, using the same single-table layout as the payment
 * tab.
 */
public final class UserSalesReportInflatedView extends UserSalesReportView implements bk.a_2 {
    private final bk.c_2 viewBinder = new bk.c_2();
    private boolean inflated;

    public UserSalesReportInflatedView(Context context) {
        super(context);
        this.inflated = false;
        setupBinding();
    }

    /**
     * Created in code, so onFinishInflate is triggered by hand to inflate and bind the layout.
     */
    public static UserSalesReportView create(Context context) {
        final UserSalesReportInflatedView v = new UserSalesReportInflatedView(context);
        v.onFinishInflate();
        return v;
    }

    private void setupBinding() {
        bk.c_2.c(bk.c_2.c(viewBinder));
    }

    @Override
    public void onFinishInflate() {
        // This flag makes inflation happen once, even if onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_report_tab_single_table, this);
            viewBinder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T S0(int id) {
        return findViewById(id);
    }
}
