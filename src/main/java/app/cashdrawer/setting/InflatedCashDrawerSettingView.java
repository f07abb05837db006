/*
 * Concrete settings view wired through the AndroidAnnotations view-change notifier. The
 * constructor registers this view as a listener on its own notifier. create() then calls
 * onFinishInflate, which inflates the layout into this FrameLayout once and notifies the listener.
 * onViewChanged looks up each widget by id into the parent's fields, attaches the setup email
 * click and then calls bindListeners, so the fields are set before any listener is bound. Callers
 * should use create(Context), because the constructor alone never inflates the layout.
 */
package app.cashdrawer.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitlePriceEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InflatedCashDrawerSettingView extends CashDrawerSettingView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflation so a second onFinishInflate call does not inflate the layout again or
     * rebind the listeners.
     */
    private boolean viewInflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public InflatedCashDrawerSettingView(Context context) {
        super(context);

        injectDependencies();
    }

    public static CashDrawerSettingView create(Context context) {
        InflatedCashDrawerSettingView view = new InflatedCashDrawerSettingView(context);
        // This view is not inflated from XML, so onFinishInflate is called here to trigger
        // inflation and binding.
        view.onFinishInflate();
        return view;
    }

    private void injectDependencies() {
        // Temporarily installs this view's notifier so registration lands on it, then restores the
        // previous notifier so other views are unaffected.
        OnViewChangedNotifier parentInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(parentInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        cashManagementSwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_cash_management);
        startingCashRow = (OcTitlePriceEditRowView) finder.internalFindViewById(R.id.oc_default_starting_cash);
        cashDeliverySwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_record_cash_delivery);
        emailHistorySwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_drawer_email_history);
        setupEmailButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_setup_email);
        emailRecyclerView = (RecyclerView) finder.internalFindViewById(R.id.oc_email_list);
        maskLayout = (LinearLayout) finder.internalFindViewById(R.id.oc_mask);
        dividerView = finder.internalFindViewById(R.id.oc_divider);
        // A null check that skips the click listener if the inflated layout has no setup button.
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
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.ocha_view_cash_drawer_setting, this);
            viewBinder.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, including calls after the first inflation.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

}
