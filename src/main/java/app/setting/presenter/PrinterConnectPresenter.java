/*
 * Connects to a receipt printer either over Bluetooth by device name (connectPrinter) or by
 * network address and port (connectToPrinter), and saves a PrinterConfig when the connection
 * reports CONNECTED. The view's progress flag serialises these calls: each guarded entry point
 * returns early while it is set. confirmPasswordThenConnect chains a password check into
 * connectToPrinter, and both connect paths chain into savePrinterSetting, which reloads the view
 * on success. loadPrinter shows the cached printer, and unsubscribe2 cancels all five interactors.
 */
package app.setting.presenter;

import app.common.Logger2;
import app.mvp.BasePresenter;
import app.mvp.ProgressSubscriber2;
import app.printer.PrinterConfig;
import app.ui2.DeviceItem;
import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.presentation.view.setting.SettingPresenterView;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterConnectUseCase;
import printer.bond.PrinterEventBooleanUseCase;
import printer.bond.PrinterEventUseCase;
import printer.bond.PrinterSaveUseCase;
import rx.Subscriber;

public class PrinterConnectPresenter extends BasePresenter<SettingPresenterView> {

    /**
     * Set through PrinterConnectInjector; unsubscribe2 dereferences all five, so each must be
     * assigned first.
     */
    PrinterEventUseCase printerInteractor;
    PrinterConnectUseCase connectionInteractor;
    PrinterEventBooleanUseCase passwordInteractor;
    CachedPrinterUseCase detailInteractor;
    PrinterSaveUseCase saveInteractor;

    public void confirmPasswordThenConnect(final String printerId, final String address, final int port, int printerMode) {

        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        passwordInteractor.setPrinterId(printerId);
        // connects afterwards whether the password check succeeded or not
        passwordInteractor.execute(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // The flag is cleared before calling connectToPrinter because that method returns
                // immediately while it is set; with these two lines reversed the connect would be
                // skipped. The same order holds in onNext below.
                view.setInProgress(false);
                connectToPrinter(address, port, printerMode);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                view.setInProgress(false);
                connectToPrinter(address, port, printerMode);
            }
        });
    }

    /**
     * Unlike confirmPasswordThenConnect, a failed check ends here with a connect-failed message,
     * and any delivered result, true or false, reloads the view; the Boolean value is not
     * inspected.
     */
    public void verifyPassword(final String printerId) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        passwordInteractor.setPrinterId(printerId);
        passwordInteractor.execute(new ProgressSubscriber2<Boolean>() {
            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.showConnectFailed();
                view.setInProgress(false);
            }

            @Override
            public void onNext(Boolean b) {
                view.setInProgress(false);
                view.reload();
            }
        });
    }

    /**
     * Has no progress guard and leaves the flag alone, so it still runs while connectPrinter or
     * connectToPrinter hold the flag; both call it from their CONNECTED case before clearing it.
     * showDone true makes a successful save reload the view.
     */
    public void savePrinterSetting(final PrinterConfig printer, final boolean showDone) {
        saveInteractor.setPrinter(printer);
        saveInteractor.execute(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                // printer.host is the Bluetooth device name or the network address, depending on
                // which connect path built the config.
                view.showDeviceConnectFailed(printer.host);
            }

            @Override
            public void onNext(PrinterConfig printer) {
                if (showDone) {
                    view.reload();
                }
            }
        });
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        connectionInteractor.unsubscribe();
        passwordInteractor.unsubscribe();
        detailInteractor.unsubscribe();
        saveInteractor.unsubscribe();
        printerInteractor.unsubscribe();
    }

    public void connectPrinter(final DeviceItem deviceItem, final int printerMode, boolean useSunmi) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);
        // The interactor keeps the Sunmi choice and address as state, so both are set before
        // execute; getModelType later reads the same useSunmi value.
        printerInteractor.setUseSunmi(useSunmi);
        printerInteractor.setAddress(deviceItem.getAlternateName());
        printerInteractor.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.showDeviceConnectFailed(deviceItem.getAlternateName());
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrinterEvent printerEvent) {

                // Any state not listed leaves the view untouched; the progress flag is still
                // cleared after the switch.
                switch (printerEvent.getState()) {

                    case CONNECTED:
                        view.showDeviceConnected(deviceItem);
                        // The event's content becomes the connection id and the device's alternate
                        // name the host, with bluetoothPrinter true. Example: device name P1 with
                        // printerMode 2 saves host P1, mode 2, then reloads the view.
                        PrinterConfig printer = new PrinterConfig();
                        printer.connectionId = printerEvent.getContent();
                        printer.host = deviceItem.getAlternateName();
                        printer.bluetoothPrinter = true;
                        printer.printerMode = printerMode;
                        printer.sunmiDevice = useSunmi;
                        printer.talroNo = printerInteractor.getModelType(useSunmi);
                        savePrinterSetting(printer, true);
                        break;

                    case CONNECT_FAILED:
                    case DISCONNECTED:
                    case CONNECTION_LOST:
                        view.showDeviceConnectFailed(deviceItem.getAlternateName());
                        break;
                }
                view.setInProgress(false);
            }
        });
    }

    public void connectToPrinter(final String address, final int port, final int printerMode) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        connectionInteractor.setAddress(address);
        connectionInteractor.setPort(port);
        // The network path always configures a non-kitchen printer.
        connectionInteractor.setKitchenPrinter(false);
        connectionInteractor.execute(new Subscriber<PrinterEvent>() {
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
            public void onNext(PrinterEvent printerEvent) {
                switch (printerEvent.getState()) {
                    case CONNECTED:
                        view.showConnected();
                        // No Bluetooth, Sunmi or model fields are set here, so they keep whatever
                        // a new PrinterConfig holds.
                        PrinterConfig printer = new PrinterConfig();
                        printer.host = address;
                        printer.port = port;
                        printer.printerMode = printerMode;
                        printer.connectionId = printerEvent.getContent();
                        savePrinterSetting(printer, true);
                        break;

                    case CONNECT_FAILED:
                    case DISCONNECTED:
                    case CONNECTION_LOST:
                        view.showConnectFailed();
                        break;
                }
                view.setInProgress(false);
            }
        });
    }

    public PrinterConnectPresenter(SettingPresenterView view) {
        super(view);
    }

    /**
     * Neither checks nor sets the progress flag; it clears the flag on data, while an error is
     * only logged and leaves the flag as it was.
     */
    public void loadPrinter() {
        detailInteractor.execute(new Subscriber<PrinterConfig>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(PrinterConfig printer) {
                view.setSettingData(printer);
                view.setInProgress(false);
            }
        });
    }
}
