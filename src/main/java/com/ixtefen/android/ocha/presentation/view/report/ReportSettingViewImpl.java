/*
 * Inflates the report-setting layout into this view, binds its child views and wires their clicks
 * through AndroidAnnotations' OnViewChangedNotifier. create builds the view and calls
 * onFinishInflate. That call inflates the layout once and notifies onViewChanged, which binds the
 * fields, sets the click handlers and then calls setupListeners. This order means every field is
 * set before the presenter starts loading.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ochapos.th.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportSettingViewImpl extends ReportSettingView2 implements HasViews, OnViewChangedListener {
    /**
     * Keeps the layout from being inflated twice if onFinishInflate runs again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public ReportSettingViewImpl(final Context context) {
        super(context);
        initInjection();
    }

    private void initInjection() {
        // Swaps in this view's notifier only long enough to register this view as a listener, then
        // restores the previous one, so the registration goes to injectionHelper.
        final OnViewChangedNotifier bkInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(bkInjector);
    }

    public static ReportSettingView2 create(final Context context) {
        final ReportSettingViewImpl instance = new ReportSettingViewImpl(context);
        // Called by hand, because a view built in code is not inflated from XML, so
        // onFinishInflate would otherwise never run.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        emailListLayout = (LinearLayout) finder.internalFindViewById(R.id.oc_list_email);
        sendTimeText = (TextView) finder.internalFindViewById(R.id.receive_report_time);
        dailyReportSwitch = (SwitchCompat) finder.internalFindViewById(R.id.receive_daily_report_switch);
        hintText = (TextView) finder.internalFindViewById(R.id.oc_text_hint);
        loadingSpinner = finder.internalFindViewById(R.id.oc_loading_spinner);
        setupEmailButton = finder.internalFindViewById(R.id.oc_btn_setup_email);
        requestPastButton = (OcTextView) finder.internalFindViewById(R.id.oc_btn_request_past_report);
        requestPastHint = (TextView) finder.internalFindViewById(R.id.oc_tv_request_past_report_hint);
        containerView = (ViewGroup) finder.internalFindViewById(R.id.container);

        final View selectReceiveReportTime = finder.internalFindViewById(R.id.select_receive_report_time);

        // Each click handler is set only if its view exists in the layout.
        if (setupEmailButton != null) {
            setupEmailButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    openSetupEmail();
                }
            });
        }
        if (selectReceiveReportTime != null) {
            selectReceiveReportTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    showTimePicker();
                }
            });
        }
        if (requestPastButton != null) {
            requestPastButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    openRequestPastReport();
                }
            });
        }
        // Runs last because setupListeners uses the bound switch, list and hint fields and starts
        // the load.
        setupListeners();
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            // Inflates the layout and attaches it to this FrameLayout as its children.
            View.inflate(getContext(), R.layout.ocha_view_report_setting, ((ViewGroup) this));
            // Calls onViewChanged with this view as the finder.
            injectionHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Finds views only within this view's own hierarchy.
        return findViewById(id);
    }

}
