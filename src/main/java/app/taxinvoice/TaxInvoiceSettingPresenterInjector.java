/*
 * Static setters that inject the cached printer config reader and the printer store into a
 * TaxInvoiceSettingPresenter, which must receive both before use.
 */
package app.taxinvoice;

import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;

public final class TaxInvoiceSettingPresenterInjector {
    public static void setInvoiceInteractor(TaxInvoiceSettingPresenter presenter, CachedPrinterUseCase invoiceInteractor) {
        presenter.invoiceInteractor = invoiceInteractor;
    }

    public static void setInvoiceStore(TaxInvoiceSettingPresenter presenter, PrinterPrintUseCase invoiceStore) {
        presenter.invoiceStore = invoiceStore;
    }
}
