package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.model.version.ServerUrls;
import app.ui2.BooleanCallback;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ochapos.th.R;

/**
 * Printers tab of the settings screen: rows that open the cashier, label and receipt printer
 * screens, kitchen distribution and the printer help pages. PrinterSettingView2 binds the rows.
 */
public class PrinterSettingView extends LinearLayout implements SettingBaseView {
    OcTitleContentRowView connectionRow;
    OcTitleContentRowView printerNameRow;
    OcTitleEditRowView countRow;
    OcTitleSwitchRowView enableRow;
    View dividerView;
    RecyclerView printerList;
    OcTitleSwitchRowView kitchenSwitchRow;
    OcTitleContentRowView statusRow;
    OcTitleContentRowView selectionRow;
    OcTitleSwitchRowView manualSwitchRow;
    View manualSwitchContainer;
    View connectedPanel;
    View connectedFooter;
    View disconnectedPanel;

    public PrinterSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void openCashierPrinter() {
        CashierPrinterActivity_.intentBuilder(getContext()).start();
    }

    void openLabelPrinter() {
        LabelPrinterActivity_.builder(getContext()).start();
    }

    void openLabelPrinterBonds() {
        LabelPrinterBondsActivity_.builder(getContext()).start();
    }

    void openReceiptModification() {
        ReceiptModificationActivity_.builder(getContext()).start();
    }

    void openKitchenDistribution() {
        KitchenDistributionActivity_.with(getContext()).start();
    }

    void openWebview() {
        WebviewActivity_.intentBuilder(getContext()).title(getContext().getString(R.string.oc_label_printer_setup_manual)).url(ServerUrls.UrlConfig.printerSetupUrl).start();
    }

    void openTroubleshooting() {
        PrinterTroubleshootingActivity_.intentBuilder(getContext()).start();
    }

    /**
     * Each printer screen saves its own settings, so this tab has no save or progress state.
     */
    @Override
    public void setInProgress(boolean z) {
    }

    @Override
    public boolean isInProgress() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void showError(Throwable th) {
        SettingViewUtils.showError(this, th);
    }

    @Override
    public void onViewShown() {
    }

    @Override
    public void setSaveEnabled(boolean z) {
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
    }

    @Override
    public void setSettingSaveListener(BooleanCallback booleanCallback) {
    }
}
