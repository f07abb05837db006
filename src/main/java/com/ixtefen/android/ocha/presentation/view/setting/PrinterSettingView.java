/*
 * On the first attach with a host component, creates and injects two presenters and wires the row
 * listeners. Every attach then reloads the shop settings, the kitchen printers and the cashier
 * printer. The presenter answers through the show and set callbacks below. Those callbacks raise
 * the showing flag around each setChecked, so putting a loaded value on a switch does not save it
 * back. Edits to the print-times row enable or disable the screen's Save through the
 * SettingLoader. onViewShown parses that row and saves it through ShopSettingPresenter.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.model.version.ServerUrls;
import app.printer.PrinterConfig;
import app.printer.PrinterSelection;
import app.report.StringUtils;
import app.setting.presenter.PrinterConnectPresenter;
import app.setting.presenter.ShopSettingPresenter;
import app.ui2.BooleanCallback;
import host.model.HostInfo;

import com.ixtefen.android.ocha.commonui.widget.OcTitleContentRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleEditRowView;
import com.ixtefen.android.ocha.commonui.widget.OcTitleSwitchRowView;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

/**
 * Printers tab of the settings screen: rows that open the cashier, label and receipt printer
 * screens, kitchen distribution and the printer help pages. PrinterSettingView2 binds the rows.
 * ShopSettingPresenter loads the kitchen printers and the shop's print settings: the switches save
 * at once, the print-times limit with the Save action.
 */
public class PrinterSettingView extends LinearLayout implements ShopSettingView {
    /**
     * None of these row views is created in this class, yet bindSettingRows uses them on the first
     * attach, so they must be set before then.
     */
    OcTitleContentRowView cashierPrinterRow;
    OcTitleContentRowView receiptModificationRow;
    OcTitleEditRowView printTimesRow;
    OcTitleSwitchRowView issueBillRow;
    View kitchenDistributionButton;
    RecyclerView printerList;
    OcTitleSwitchRowView deletedItemPrintRow;
    OcTitleContentRowView labelPrinterRow;
    OcTitleContentRowView labelPrinterSettingRow;
    OcTitleSwitchRowView slowPrintRow;
    View manualSwitchContainer;
    View connectedPanel;
    View connectedFooter;
    View disconnectedPanel;

    private ShopSettingPresenter presenter;
    // saves the cashier printer as its screen does; a save without "done" touches no view, and
    // it is left to finish when this tab closes
    private PrinterConnectPresenter printerSaver;
    private PrinterConfig cashierPrinter;
    private SettingLoader settingLoader;
    /**
     * Backing list of the kitchen printer adapter. showPrinters refills it in place, so the
     * adapter and click handlers always read the same list object.
     */
    private final List<Printer> kitchenPrinters = new ArrayList<>();
    /**
     * Last limit loaded or saved. isRefreshing compares the row text against it to decide whether
     * Save has anything to save.
     */
    private int printTimesLimit;
    // true while loaded values are put on the switches, which then save nothing
    private boolean showing;

    public PrinterSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a host component the presenters cannot be injected, so nothing is bound or
        // loaded; a later attach tries again.
        if (OchaApp.getInstance().getHostComponent() == null) {
            return;
        }
        // Presenters and listeners are built once. Later attaches reuse them and only reload.
        if (presenter == null) {
            presenter = new ShopSettingPresenter(this);
            OchaApp.getInstance().getHostComponent().inject(presenter);
            printerSaver = new PrinterConnectPresenter(null);
            OchaApp.getInstance().getHostComponent().inject(printerSaver);
            bindSettingRows();
        }
        // Each attach reloads, so values changed on the printer screens this tab opens show up on
        // return; results arrive through showPrintTimesLimit, setIssueBillEnabled, showPrinters,
        // showPrinter and the other callbacks.
        presenter.loadSettings();
        presenter.loadPrintingList();
        presenter.loadPrinterDetail();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // The presenter itself is kept, so the next attach reuses it and loads again.
            presenter.unsubscribe2();
        }
    }

    private void bindSettingRows() {
        issueBillRow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (showing) {
                    return;
                }
                // dynamic e-wallet QR needs the issue-bill function, so both go off together
                if (!checked && presenter.isAirpayDynamicEnabled()) {
                    presenter.saveIssueBillAndAirpay(false, false);
                } else {
                    presenter.saveIssueBillEnabled(checked);
                }
            }
        });
        deletedItemPrintRow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (!showing) {
                    presenter.saveDeletedCartItemSetting(checked);
                }
            }
        });
        // slow printing is the cashier printer's speed mode 2, which the printer service reads
        slowPrintRow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Before showPrinter delivers a cashier printer, a change of this switch is not
                // saved. Example: checked sets speed mode 2, unchecked sets 1.
                if (!showing && cashierPrinter != null) {
                    cashierPrinter.printerSpeedMode = checked ? 2 : 1;
                    printerSaver.savePrinterSetting(cashierPrinter, false);
                }
            }
        });
        printerList.setLayoutManager(new LinearLayoutManager(getContext()));
        printerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ocha_item_list_picker, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The printer is captured at bind time, so a tap opens the printer this row showed
                // when it was bound; the count passed is the list size at tap time.
                final Printer printer = kitchenPrinters.get(position);
                ((TextView) holder.itemView.findViewById(R.id.oc_text_item_title)).setText(printer.name);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KitchenPrinterActivity_.createIntentBuilder(getContext()).withPrinterId(printer.clientId)
                                .withNoOfPrinters(kitchenPrinters.size()).start();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return kitchenPrinters.size();
            }
        });
        printTimesRow.addTextWatcher(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Each edit enables Save only while the text differs from the loaded limit. Before
                // setSettingLoader runs, edits change nothing.
                if (settingLoader != null) {
                    settingLoader.setAutoPrint(isRefreshing());
                }
            }
        });
    }

    @Override
    public void showPrinters(List<Printer> printers) {
        kitchenPrinters.clear();
        kitchenPrinters.addAll(printers);
        // The whole list is replaced, so every row is rebound.
        printerList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showPrinter(PrinterConfig printer) {
        // Kept so the slow-print switch can change and save it. With null, the switch shows off
        // and its changes are not saved.
        cashierPrinter = printer;
        showing = true;
        // Only speed mode 2 shows as on: mode 2 gives checked, mode 1 or any other value gives
        // unchecked.
        slowPrintRow.setChecked(printer != null && printer.printerSpeedMode == 2);
        showing = false;
    }

    @Override
    public void showPrintTimesLimit(int printTimesLimit) {
        // Stored before the row text changes, so any isRefreshing check during the update compares
        // equal values: loaded 3 with row "3" means no unsaved change.
        this.printTimesLimit = printTimesLimit;
        printTimesRow.setContent(String.valueOf(printTimesLimit));
    }

    @Override
    public void showPrintConfig(PrinterSelection printConfig) {
    }

    @Override
    public void setPrintDeletedItemEnabled(boolean printDeletedItemEnabled) {
        showing = true;
        deletedItemPrintRow.setChecked(printDeletedItemEnabled);
        showing = false;
    }

    @Override
    public void setHostInfo(HostInfo hostInfo) {
    }

    @Override
    public void setIssueBillEnabled(boolean issueBillEnabled) {
        showing = true;
        issueBillRow.setChecked(issueBillEnabled);
        showing = false;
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
     * Each printer screen saves its own settings, so this tab has no progress state.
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
        // The comparison is of text. Limit 3 with row "5" is true, with row "3" false, and "03"
        // also counts as a change. Before settings load it is always false.
        return presenter != null && presenter.setting != null && !printTimesRow.getContent().equals(String.valueOf(printTimesLimit));
    }

    @Override
    public void showError(Throwable th) {
        SettingViewUtils.showError(this, th);
    }

    @Override
    public void onViewShown() {
        String limit = printTimesRow.getContent();
        // An empty row saves as 0: "" gives 0, "5" gives 5.
        printTimesLimit = StringUtils.isEmpty(limit) ? 0 : Integer.parseInt(limit);
        presenter.savePrintTimesLimit(printTimesLimit);
        // printTimesLimit now matches the row, so Save is switched off until the next edit.
        settingLoader.setAutoPrint(false);
    }

    @Override
    public void setSaveEnabled(boolean z) {
    }

    @Override
    public void setSettingLoader(SettingLoader settingLoader) {
        this.settingLoader = settingLoader;
        // This tab shows the screen's save action as soon as the loader arrives.
        settingLoader.setEnabled(true);
    }

    @Override
    public void setSettingSaveListener(BooleanCallback booleanCallback) {
    }
}
