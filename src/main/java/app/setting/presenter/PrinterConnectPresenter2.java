/*
 * Runs a printer connection dialog. connectPrinter passes the address and the vendor and product
 * ids to the lookup task and reports the resulting connection state to the view. loadPrinterInfo
 * shows the current selection, and savePrinterInfo saves a printer, then stores the returned one
 * before reloading the view. The view's in-progress flag keeps connectPrinter from starting again
 * while one attempt runs, and unsubscribe2 unsubscribes three tasks and releases the store task.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.view.setting.SettingDialogView;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.printer.PrinterSelection;
import printer.bond.BondingStatusLoader;
import printer.bond.PrinterLookupUseCase;
import printer.bond.PrinterSelectUseCase;
import printer.bond.PrintingModelToggleUseCase;
import rx.Subscriber;

public class PrinterConnectPresenter2 extends BasePresenter<SettingDialogView> {

    /**
     * Package-access tasks assigned by the companion injector; all four are used without null
     * checks.
     */
    PrinterLookupUseCase printerConnectInteractor;
    BondingStatusLoader printerInfoInteractor;
    PrinterSelectUseCase printerSaveInteractor;
    PrintingModelToggleUseCase printerStore;

    public PrinterConnectPresenter2(SettingDialogView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        printerConnectInteractor.unsubscribe();
        printerInfoInteractor.unsubscribe();
        printerSaveInteractor.unsubscribe();
        printerStore = null;
    }

    /**
     * On CONNECTED the view gets the values passed in, builds the printer from them and saves it
     * through savePrinterInfo.
     */
    public void connectPrinter(final String name, final String address, final int vendorId, final int productId, final boolean is58mm) {
        // Returning while busy stops a second call from overwriting the address and ids on the
        // shared lookup task mid-attempt.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        printerConnectInteractor.setAddress(address);
        printerConnectInteractor.setVid(vendorId);
        printerConnectInteractor.setPid(productId);
        printerConnectInteractor.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.showConnectFailed();
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrinterEvent event) {
                view.setInProgress(false);
                // Any state other than the four listed only clears the progress flag set above.
                switch (event.getState()) {
                    case CONNECTED:
                        view.onPrinterConnected(name, address, vendorId, productId, is58mm);
                        break;
                    case CONNECT_FAILED:
                    case DISCONNECTED:
                    case CONNECTION_LOST:
                        view.showConnectFailed();
                        break;
                }
            }
        });
    }

    public void loadPrinterInfo() {
        view.setInProgress(true);
        printerInfoInteractor.execute(new Subscriber<PrinterSelection>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setInProgress(false);
                Logger2.e(e);
            }

            @Override
            public void onNext(PrinterSelection ps) {
                // The selection is shown before progress is cleared; an error only clears progress
                // and logs.
                view.showSelection(ps);
                view.setInProgress(false);
            }
        });
    }

    /**
     * No progress flag is set here and errors leave the view unchanged; on success the returned
     * printer, which shadows the argument, goes to the store task run with an empty subscriber,
     * then the view reloads.
     */
    public void savePrinterInfo(Printer printer) {
        printerSaveInteractor.setPrinter(printer);
        printerSaveInteractor.execute(new Subscriber<Printer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Printer printer) {
                printerStore.setPrintingModel(printer);
                printerStore.executeOnEmptySubscriber();
                view.reload();
            }
        });
    }
}
