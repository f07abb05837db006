/*
 * Declares what a shop settings screen accepts from its presenter: the printer list and the chosen
 * printer, the print times limit, the print selection and host info, plus switches for printing
 * deleted items and issuing bills.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.printer.PrinterConfig;
import app.printer.PrinterSelection;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import host.model.HostInfo;

import java.util.List;

public interface ShopSettingView extends SettingBaseView {
    void showPrinters(List<Printer> printers);

    void showPrinter(PrinterConfig printer);

    void showPrintTimesLimit(int printTimesLimit);

    void showPrintConfig(PrinterSelection printConfig);

    void setPrintDeletedItemEnabled(boolean printDeletedItemEnabled);

    void setHostInfo(HostInfo hostInfo);

    void setIssueBillEnabled(boolean issueBillEnabled);
}
