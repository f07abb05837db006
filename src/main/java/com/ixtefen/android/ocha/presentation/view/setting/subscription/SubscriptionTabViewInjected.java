/*
 * Builds SubscriptionTabView in code and binds its views. create constructs the view, whose
 * constructor registers it with its own OnViewChangedNotifier, and then calls onFinishInflate.
 * That call inflates the subscription layout once and fires the notifier. onViewChanged then
 * assigns the tab, row and table fields, connects both tabs and the extend button to their
 * handlers, and calls setupHeaders, which also selects the current plan tab.
 */
package com.ixtefen.android.ocha.presentation.view.setting.subscription;

import android.content.Context;
import android.view.View;


import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.presentation.view.report.view.ReportTableView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionTabViewInjected extends SubscriptionTabView implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SubscriptionTabViewInjected(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Use this factory instead of the constructor, which inflates nothing on its own.
     */
    public static SubscriptionTabView create(Context context) {
        final SubscriptionTabViewInjected instance = new SubscriptionTabViewInjected(context);
        instance.onFinishInflate();
        return instance;
    }

    private void initInjection() {
        // The registration goes to injector only while it is swapped in, and the previous notifier
        // is restored at once.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        currentPlanTab = (OcTextView) viewFinder.internalFindViewById(R.id.oc_current_plan_tab);
        currentPlanLayout = viewFinder.internalFindViewById(R.id.oc_layout_current_plan);
        expiryDateRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_subscription_expiry_date);
        statusRow = (OcTitleContentRowView) viewFinder.internalFindViewById(R.id.oc_subscription_status);
        paymentHistoryTab = (OcTextView) viewFinder.internalFindViewById(R.id.oc_payment_history_tab);
        paymentHistoryLayout = (ReportTableView) viewFinder.internalFindViewById(R.id.oc_layout_payment_history);
        View extendPlanButton = viewFinder.internalFindViewById(R.id.oc_subscription_extend_plan);
        // Each null check skips the listener for any view the layout lacks.
        View currentTab = currentPlanTab;
        if (currentTab != null) {
            currentTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionTabViewInjected.this.showCurrentPlanTab();
                }
            });
        }
        View historyTab = paymentHistoryTab;
        if (historyTab != null) {
            historyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionTabViewInjected.this.showPaymentHistoryTab();
                }
            });
        }
        if (extendPlanButton != null) {
            extendPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubscriptionTabViewInjected.this.openPlanSelector();
                }
            });
        }
        // Runs after every field is set, because it calls showCurrentPlanTab, which uses both tabs
        // and both layouts.
        setupHeaders();
    }

    @Override
    public void onFinishInflate() {
        // inflate the layout only once, then let the injector bind the views
        if (!alreadyInflated) {
            // The flag is set before inflating, so any later call, from create or from the
            // framework, only runs super.
            alreadyInflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_subscription, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
