/*
 * Static setters copy each injected task into the matching default-access field of a
 * PrinterSettingPresenter; each call overwrites the field without checks.
 */
package app.setting.presenter;

import printer.bond.PrinterConnectUseCase;
import printer.bond.PrinterEventUseCase;
import printer.bond.PrinterSearchUseCase;
import printer.bond.PrintingModelSaveUseCase;
import printer.bond.PrintingModelToggleUseCase;

/** Assigns the injected dependencies to a {@link PrinterSettingPresenter}. */
public final class PrinterSettingPresenterInjector {
    /**
     * This connector serves both connectDiscoveredPrinter and reconnectPrinter, which each set its
     * address and Sunmi flag before running it.
     */
    public static void setIpPrinterConnector(PrinterSettingPresenter c, PrinterEventUseCase arg) {
        c.ipPrinterConnector = arg;
    }

    /**
     * This connector is used by connectNetworkPrinter, which sets address, port and the kitchen
     * flag before each run.
     */
    public static void setWifiPrinterConnector(
        PrinterSettingPresenter c,
        PrinterConnectUseCase arg
    ) {
        c.wifiPrinterConnector = arg;
    }

    public static void setPrinterSearchInteractor(
        PrinterSettingPresenter c,
        PrinterSearchUseCase arg
    ) {
        c.printerSearchInteractor = arg;
    }

    public static void setPrinterSaveInteractor(
        PrinterSettingPresenter c,
        PrintingModelSaveUseCase arg
    ) {
        c.printerSaveInteractor = arg;
    }

    public static void setPrinterStore(
        PrinterSettingPresenter c,
        PrintingModelToggleUseCase arg
    ) {
        c.printerStore = arg;
    }
}
