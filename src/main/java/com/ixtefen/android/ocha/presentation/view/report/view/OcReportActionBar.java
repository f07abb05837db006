/*
 * Extends the shared action bar with a horizontal row of five text tabs built in code.
 * initActionBar must run before any other method here, because the tab fields stay null until
 * then. After that, showSummaryTabs and showDetailTabs choose which tabs are visible, and All
 * stays visible in both. The select methods recolour every tab so that exactly one is green. Click
 * handling is left to the listeners the screen attaches to each tab.
 */
package com.ixtefen.android.ocha.presentation.view.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ixtefen.android.ocha.commonui.widget.OcTextView;
import com.ixtefen.android.ocha.presentation.widget.OcActionBar;
import com.ochapos.th.R;

/**
 * The report screen's action bar: title, back arrow and date action, plus a row of filter tabs.
 * The summary tabs are All, Dine in and Take away; the detail tabs are All, Shop and Delivery.
 * The selected tab is drawn in green.
 */
public class OcReportActionBar extends OcActionBar {

    private LinearLayout tabsRow;
    private OcTextView allTab;
    private OcTextView dineInTab;
    private OcTextView takeAwayTab;
    private OcTextView shopTab;
    private OcTextView deliveryTab;

    public OcReportActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcReportActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the tab row once, hidden until showSummaryTabs or showDetailTabs, with All selected.
     */
    public void initActionBar() {
        // A second call returns here, so the row is not added twice and the existing tabs keep
        // their listeners.
        if (tabsRow != null) {
            return;
        }
        tabsRow = new LinearLayout(getContext());
        tabsRow.setOrientation(LinearLayout.HORIZONTAL);
        allTab = addTab(R.string.oc_label_all);
        dineInTab = addTab(R.string.oc_label_dine_in);
        takeAwayTab = addTab(R.string.oc_label_take_away);
        shopTab = addTab(R.string.oc_label_shop);
        deliveryTab = addTab(R.string.oc_title_delivery);
        // The row is added to this action bar itself, after the children it already has.
        addView(tabsRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hideTabs();
        selectAllTab();
    }

    private OcTextView addTab(@StringRes int label) {
        OcTextView tab = new OcTextView(getContext());
        tab.setText(label);
        tab.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels: at density 2.0 each tab gets 24 px of padding on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        tab.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height lets each tab fill the row, and its CENTER gravity keeps the label
        // centred vertically.
        tabsRow.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    private void select(OcTextView tab) {
        // Every tab is recoloured, not just the old and the new one, so no previous selection
        // needs to be tracked.
        for (OcTextView each : new OcTextView[]{allTab, dineInTab, takeAwayTab, shopTab, deliveryTab}) {
            each.setTextColor(ContextCompat.getColor(getContext(), each == tab ? R.color.oc_new_green : R.color.oc_grey));
        }
    }

    public void showSummaryTabs() {
        showTabs(true);
    }

    public void showDetailTabs() {
        showTabs(false);
    }

    private void showTabs(boolean summary) {
        tabsRow.setVisibility(View.VISIBLE);
        // Showing the tabs re-enables them, so an earlier setTabsEnabled(false) does not outlast a
        // new show call.
        setTabsEnabled(true);
        // Switching between the two sets leaves the colours unchanged; callers choose the selected
        // tab with the select methods.
        dineInTab.setVisibility(summary ? View.VISIBLE : View.GONE);
        takeAwayTab.setVisibility(summary ? View.VISIBLE : View.GONE);
        shopTab.setVisibility(summary ? View.GONE : View.VISIBLE);
        deliveryTab.setVisibility(summary ? View.GONE : View.VISIBLE);
    }

    public void hideTabs() {
        // GONE rather than INVISIBLE, so the hidden row takes no space in the bar.
        tabsRow.setVisibility(View.GONE);
    }

    public void setTabsEnabled(boolean enabled) {
        // Hidden tabs are enabled or disabled too. A disabled tab does not fire its click
        // listener.
        for (int i = 0; i < tabsRow.getChildCount(); i++) {
            tabsRow.getChildAt(i).setEnabled(enabled);
        }
    }

    public void selectAllTab() {
        select(allTab);
    }

    public void selectDineInTab() {
        select(dineInTab);
    }

    public void selectTakeAwayTab() {
        select(takeAwayTab);
    }

    public void selectShopTab() {
        select(shopTab);
    }

    public void selectDeliveryTab() {
        select(deliveryTab);
    }

    /**
     * Each setter replaces that tab's listener, and it needs initActionBar to have run first.
     */
    public void setOnAllTabClick(View.OnClickListener listener) {
        allTab.setOnClickListener(listener);
    }

    public void setOnDineInTabClick(View.OnClickListener listener) {
        dineInTab.setOnClickListener(listener);
    }

    public void setOnTakeAwayTabClick(View.OnClickListener listener) {
        takeAwayTab.setOnClickListener(listener);
    }

    public void setOnShopTabClick(View.OnClickListener listener) {
        shopTab.setOnClickListener(listener);
    }

    public void setOnDeliveryTabClick(View.OnClickListener listener) {
        deliveryTab.setOnClickListener(listener);
    }
}
