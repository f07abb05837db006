/*
 * Concrete open-bill settings view. create() constructs it and calls onFinishInflate, which
 * inflates the open-bills layout once and fires this view's notifier. The notifier calls
 * onViewChanged, which assigns all view fields of the parent, wires the duration limit row to
 * openDurationLimit, and then calls setupListeners. The constructor registers the listener on this
 * view's own notifier before any inflation, so the notification reaches it.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.android.ocha.commonui.widget.OcHintTextView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenBillSettingView extends OpenBillSettingLayout implements HasViews, OnViewChangedListener {
    private boolean inflated = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public OpenBillSettingView(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Use this rather than the constructor, because without onFinishInflate the parent's view
     * fields stay null and setupListeners never runs.
     */
    public static OpenBillSettingLayout create(Context context) {
        OpenBillSettingView instance = new OpenBillSettingView(context);
        instance.onFinishInflate();
        return instance;
    }

    // Registers this view on its own notifier, then restores the previously active notifier.
    private void setupInjection() {
        OnViewChangedNotifier parentInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(parentInjector);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Fields the layout lacks stay null, and setupListeners would then fail on them.
        this.openBillsSwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_open_bills);
        this.tableEdit = (OcTitleEditRowView) finder.internalFindViewById(R.id.oc_edit_table);
        this.openBillDurationSwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_open_bill_duration);
        this.homeDisplaySwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_home_display);
        this.areaRecycler = (RecyclerView) finder.internalFindViewById(R.id.oc_recyclerview_area);
        this.tableMgmtSection = finder.internalFindViewById(R.id.oc_section_table_mgmt);
        this.durationLimitRow = (OcTitleContentRowView) finder.internalFindViewById(R.id.oc_btn_set_duration_limit);
        this.notificationSwitch = (OcTitleSwitchRowView) finder.internalFindViewById(R.id.oc_switch_enable_notification);
        this.notificationDescription = (OcHintTextView) finder.internalFindViewById(R.id.oc_hint_enable_notification_des);
        // Only the duration limit row gets a click handler here; the switches are wired in
        // setupListeners.
        if (this.durationLimitRow != null) {
            this.durationLimitRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenBillSettingView.this.openDurationLimit();
                }
            });
        }
        // Called last, so every field it uses is already assigned.
        setupListeners();
    }

    @Override
    public void onFinishInflate() {
        // Keeps a repeated onFinishInflate from inflating twice and registering listeners again.
        if (!this.inflated) {
            this.inflated = true;
            View.inflate(getContext(), R.layout.ocha_view_setting_open_bills, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
