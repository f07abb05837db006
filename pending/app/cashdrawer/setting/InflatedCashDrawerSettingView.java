package app.cashdrawer.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import viewbinding.ViewFinder;
import viewbinding.ViewInjectable;
import viewbinding.ViewInjector;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

/**
 * Builds its own layout in code and binds the child views before the parent's listeners are
 * registered.
 */
public final class InflatedCashDrawerSettingView extends CashDrawerSettingView
        implements ViewFinder, ViewInjectable {

    private boolean viewInflated = false;
    private final ViewInjector viewBinder = new ViewInjector();

    public InflatedCashDrawerSettingView(Context context) {
        super(context);

        injectDependencies();
    }

    /**
     * Calls onFinishInflate by hand, because a view created in code never gets that callback from
     * an XML inflater.
     */
    public static CashDrawerSettingView create(Context context) {
        InflatedCashDrawerSettingView view = new InflatedCashDrawerSettingView(context);
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        // The binder is swapped in only for registration, and the previous injector is restored
        // afterwards.
        ViewInjector parentInjector = ViewInjector.replaceCurrent(viewBinder);
        ViewInjector.register(this);
        ViewInjector.replaceCurrent(parentInjector);
    }

    @Override
    public void bindViews(ViewFinder finder) {
        cashManagementSwitch = (OcTitleSwitchRowView) finder.findView(R.id.oc_switch_cash_management);
        startingCashRow = (OcTitlePriceEditRowView) finder.findView(R.id.oc_default_starting_cash);
        cashDeliverySwitch = (OcTitleSwitchRowView) finder.findView(R.id.oc_switch_record_cash_delivery);
        emailHistorySwitch = (OcTitleSwitchRowView) finder.findView(R.id.oc_switch_drawer_email_history);
        setupEmailButton = (OcTextView) finder.findView(R.id.oc_btn_setup_email);
        emailRecyclerView = (RecyclerView) finder.findView(R.id.oc_email_list);
        maskLayout = (LinearLayout) finder.findView(R.id.oc_mask);
        dividerView = finder.findView(R.id.oc_divider);
        if (setupEmailButton != null) {
            setupEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSetupEmail();
                }
            });
        }
        bindListeners();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so the layout is inflated and bound only once, even if onFinishInflate is called
        // again.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.ocha_view_cash_drawer_setting, this);
            // Binding runs after inflate, because bindViews looks up children that exist only from
            // then on.
            viewBinder.notifyViewsBound(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

}
