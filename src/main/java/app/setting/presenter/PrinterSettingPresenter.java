/*
 * Connects, looks up and saves printer records for a settings screen. Each connect method runs a
 * connection task and, on CONNECTED, fills in a printer and its per-device status, then calls
 * savePrinter. savePrinter runs the save task and stores the saved printer through persistPrinter
 * before closing the view or showing the detail. All methods share the view's in-progress flag: it
 * is set at the start and cleared in the callbacks, and the connect, reconnect and save methods
 * check it to refuse overlapping calls. connectDiscoveredPrinter and reconnectPrinter share
 * ipPrinterConnector, so its address and Sunmi flag are whatever the last call set.
 */
package app.setting.presenter;

import com.ixtefen.android.ocha.domain.communication.event.PrinterEvent;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PrinterStatus;
import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.presentation.view.setting.TaxSettingView;
import app.common.DeviceInfo;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.printer.DevicePrinter;
import printer.bond.PrinterConnectUseCase;
import printer.bond.PrinterEventUseCase;
import printer.bond.PrinterSearchUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;
import rx.Subscriber;
import app.report.TimeUtils;
import app.ui2.DeviceItem;
import app.util.Pair2;

public class PrinterSettingPresenter extends BasePresenter<TaxSettingView> {

    /**
     * Package-access tasks assigned by the companion injector; printerStore is set to null in
     * unsubscribe2 while the others are unsubscribed.
     */
    PrinterSearchUseCase printerSearchInteractor;
    PrintingModelSaveUseCase printerSaveInteractor;
    PrinterConnectUseCase wifiPrinterConnector;
    PrinterEventUseCase ipPrinterConnector;
    PrintingModelToggleUseCase printerStore;

    public PrinterSettingPresenter(TaxSettingView view) {
        super(view);
    }

    /**
     * Sets the printer on the store task and runs it with an empty subscriber, so its result and
     * errors never reach the view; it is called only after the save task returns a printer.
     */
    private void persistPrinter(Printer p) {
        printerStore.setPrintingModel(p);
        printerStore.executeOnEmptySubscriber();
    }

    /**
     * Connects a discovered Bluetooth printer, or the Sunmi printer; on CONNECTED it fills in the
     * given printer, or a new one when editedPrinter is null, and saves it.
     */
    public void connectDiscoveredPrinter(final Printer editedPrinter, final DeviceItem device, final String name, final int speedMode, boolean useSunmi, String kosStationAssignment) {
        // The guard refuses a call while a connect or save is running, since both connect methods
        // and savePrinter share the view flag.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        // The Sunmi flag and device address are set on the shared connector before execute, so
        // they apply to this attempt.
        ipPrinterConnector.setUseSunmi(useSunmi);
        ipPrinterConnector.setAddress(device.getAlternateName());
        ipPrinterConnector.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.showDeviceConnectFailed(device.getAlternateName());
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrinterEvent event) {
                // Progress is cleared first in every case; this must come before savePrinter
                // below, which returns without saving while the view is still in progress.
                view.setInProgress(false);
                switch (event.getState()) {
                    case CONNECTED:
                        view.showDeviceConnected(device);
                        Printer printer = editedPrinter;
                        if (printer == null) {
                            printer = new Printer();
                        }
                        // Unlike connectNetworkPrinter, this path resets the add time even for an
                        // edited printer.
                        printer.addTime = TimeUtils.now();
                        printer.name = name;
                        // Brand is 2 for Sunmi and 1 otherwise.
                        printer.brand = useSunmi ? 2 : 1;
                        printer.isActive = true;
                        printer.enabled = true;
                        // The driver is read from the connector after connecting, with the same
                        // Sunmi choice used to set it up.
                        printer.talroNo = ipPrinterConnector.getModelType(useSunmi);
                        printer.setKitchenOption(kosStationAssignment);
                        DevicePrinter printerStatus = printer.status;
                        if (printerStatus == null) {
                            printerStatus = new DevicePrinter();
                        }
                        // The status points back to the printer through its clientId and to this
                        // device through its device key, and is marked enabled and connected with
                        // a fresh time.
                        printerStatus.printerCid = printer.clientId;
                        printerStatus.deviceKey = DeviceInfo.getDeviceKey();
                        printerStatus.enabled = true;
                        printerStatus.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id;
                        printerStatus.addTime = TimeUtils.now();
                        printer.status = printerStatus;
                        // Discovered printers keep their address in ip and use port 0 with
                        // connectProto 2; network printers store the real port.
                        printer.port = 0;
                        printer.ip = device.getAlternateName();
                        printer.connectProto = 2;
                        printer.mode = speedMode;
                        // close is true, so a successful save closes the view rather than showing
                        // the printer detail.
                        savePrinter(printer, true);
                        break;
                    case CONNECT_FAILED:
                    case DISCONNECTED:
                    case CONNECTION_LOST:
                        view.showDeviceConnectFailed(device.getAlternateName());
                        break;
                }
            }
        });
    }

    /**
     * speedMode goes into mode, while connectionSpeed picks printerSpeedMode: true gives 2, false
     * gives 1; the connector is always flagged as a kitchen printer on this path.
     */
    public void connectNetworkPrinter(final Printer editedPrinter, final String ip, final int port, final int speedMode, final String name, boolean connectionSpeed, String kosStationAssignment) {
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        wifiPrinterConnector.setAddress(ip);
        wifiPrinterConnector.setPort(port);
        wifiPrinterConnector.setKitchenPrinter(true);
        wifiPrinterConnector.execute(new Subscriber<PrinterEvent>() {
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
                // Cleared first so the guard in savePrinter lets the save below run.
                view.setInProgress(false);
                switch (event.getState()) {
                    case CONNECTED:
                        view.showConnected();
                        Printer printer = editedPrinter;
                        if (printer == null) {
                            printer = new Printer();
                            // Only a new printer gets an add time; an edited one keeps its own.
                            printer.addTime = TimeUtils.now();
                        }
                        // Brand is fixed at 1 on this path, overwriting whatever brand an edited
                        // printer had.
                        printer.brand = 1;
                        printer.mode = speedMode;
                        printer.name = name;
                        DevicePrinter printerStatus = printer.status;
                        if (printerStatus == null) {
                            printerStatus = new DevicePrinter();
                        }
                        printerStatus.printerCid = printer.clientId;
                        printerStatus.deviceKey = DeviceInfo.getDeviceKey();
                        printerStatus.enabled = true;
                        printerStatus.status = PrinterStatus.PRINTER_STATUS_CONNECTED.id;
                        printerStatus.addTime = TimeUtils.now();
                        printer.status = printerStatus;
                        // an Ethernet printer (connectProto 2), which prints over the LAN at ip:port
                        printer.connectProto = 2;
                        printer.ip = ip;
                        printer.port = port;
                        printer.printerSpeedMode = connectionSpeed ? 2 : 1;
                        printer.setKitchenOption(kosStationAssignment);
                        savePrinter(printer, true);
                        break;
                    // States other than CONNECTED, CONNECT_FAILED and DISCONNECTED leave the view
                    // with progress cleared and no message.
                    case CONNECT_FAILED:
                    case DISCONNECTED:
                        view.showConnectFailed();
                        break;
                }
            }
        });
    }

    /**
     * No in-progress guard here; the flag is set unconditionally. Example: with includeWarnings
     * true and a pair (printer, false), the detail shows the printer and setPrinterEnabled(false)
     * follows; a null pair shows a null detail and skips the enabled flag.
     */
    public void searchPrinters(String query, final boolean includeWarnings) {
        view.setInProgress(true);

        printerSearchInteractor.setQuery(query);
        printerSearchInteractor.setIncludeWarnings(includeWarnings);
        printerSearchInteractor.executeWithUnsubscribe(new Subscriber<Pair2<Printer, Boolean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Pair2<Printer, Boolean> p) {
                Printer pr = null;
                if (p != null) {
                    pr = p.first;
                }
                view.showPrinterDetail(pr);
                if (includeWarnings && p != null) {
                    view.setPrinterEnabled(p.second);
                }
                view.setInProgress(false);
            }
        }, true);
    }

    public void reconnectPrinter(final Printer printer) {
        // Nothing happens for a null printer, for one whose isEthernetProtocol is false, or while
        // another operation is running; the busy flag is checked first.
        if (view.isInProgress() || printer == null || !printer.isEthernetProtocol()) {
            return;
        }
        view.setInProgress(true);

        // The Sunmi flag comes from the stored printer's isSpecialBrand and the address from its
        // stored ip.
        ipPrinterConnector.setUseSunmi(printer.isSpecialBrand());
        ipPrinterConnector.setAddress(printer.ip);
        ipPrinterConnector.execute(new Subscriber<PrinterEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.showDeviceConnectFailed(printer.ip);
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrinterEvent event) {
                // On CONNECTED the edit view opens for the same printer object; the failure states
                // report its ip.
                switch (event.getState()) {
                    case CONNECTED:
                        view.setInProgress(false);
                        view.showPrinterEdit(printer);
                        break;
                    case CONNECT_FAILED:
                    case DISCONNECTED:
                    case CONNECTION_LOST:
                        view.setInProgress(false);
                        view.showDeviceConnectFailed(printer.ip);
                        break;
                }
            }
        });
    }

    /**
     * Saves the printer, then persists the returned copy; close true closes the view, false shows
     * the saved printer's detail.
     */
    public void savePrinter(Printer printer, final boolean close) {
        // Connect callbacks reach this after clearing progress; any other call made while
        // something is in progress is dropped without saving.
        if (view.isInProgress()) {
            return;
        }
        view.setInProgress(true);

        printerSaveInteractor.setPrintingModel(printer);
        printerSaveInteractor.execute(new Subscriber<Printer>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(Printer printer) {
                view.setInProgress(false);
                persistPrinter(printer);
                if (close) {
                    view.close();
                } else {
                    view.showPrinterDetail(printer);
                }
            }
        });
    }

    @Override
    public void unsubscribe2() {
        // Four tasks are unsubscribed; printerStore is only released, so persistPrinter needs it
        // set again after teardown.
        super.unsubscribe2();
        wifiPrinterConnector.unsubscribe();
        printerSearchInteractor.unsubscribe();
        printerSaveInteractor.unsubscribe();
        ipPrinterConnector.unsubscribe();
        printerStore = null;
    }
}
