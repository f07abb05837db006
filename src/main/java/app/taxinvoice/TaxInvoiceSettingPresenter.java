/*
 * Passes the cached printer config to invoiceStore. checkInvoiceStatus reads the config and hands
 * it to invoiceStore only when it has a non-empty connectionId. clearInvoiceStatus calls
 * executeOnEmptySubscriber on invoiceStore and handles no result here. Both use cases are injected
 * by TaxInvoiceSettingPresenterInjector and stopped in unsubscribe2.
 */
package app.taxinvoice;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.printer.PrinterConfig;
import app.report.StringUtils;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import rx.Subscriber;

public class TaxInvoiceSettingPresenter extends BasePresenter<DeliveryBaseView> {

    CachedPrinterUseCase invoiceInteractor;
    PrinterPrintUseCase invoiceStore;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();

        invoiceInteractor.unsubscribe();
        invoiceStore.unsubscribe();
    }

    public TaxInvoiceSettingPresenter(DeliveryBaseView view) {
        super(view);
    }

    public void checkInvoiceStatus() {
        // A null config or one with no connectionId leaves the store untouched, and errors are
        // only logged.
        invoiceInteractor.execute(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }

            @Override
            public void onNext(PrinterConfig result) {
                if (result != null && !StringUtils.isEmpty(result.connectionId)) {
                    invoiceStore.setPrinter(result);
                }
            }
        });
    }

    public void clearInvoiceStatus() {
        invoiceStore.executeOnEmptySubscriber();
    }
}
