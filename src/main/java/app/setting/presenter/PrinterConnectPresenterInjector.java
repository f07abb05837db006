/*
 * Static setters copy each injected task into the matching default-access field of a
 * PrinterConnectPresenter2, overwriting any earlier value without checks.
 */
package app.setting.presenter;

import printer.bond.BondingStatusLoader;
import printer.bond.PrinterLookupUseCase;
import printer.bond.PrinterSelectUseCase;
import printer.bond.PrintingModelToggleUseCase;

/** Assigns the injected dependencies to a {@link PrinterConnectPresenter2}. */
public final class PrinterConnectPresenterInjector {
    public static void setPrinterConnectInteractor(
        PrinterConnectPresenter2 c,
        PrinterLookupUseCase arg
    ) {
        c.printerConnectInteractor = arg;
    }

    public static void setPrinterInfoInteractor(
        PrinterConnectPresenter2 c,
        BondingStatusLoader arg
    ) {
        c.printerInfoInteractor = arg;
    }

    /**
     * The presenter nulls the field this sets in unsubscribe2, so savePrinterInfo needs it set
     * again after teardown.
     */
    public static void setPrinterStore(
        PrinterConnectPresenter2 c,
        PrintingModelToggleUseCase arg
    ) {
        c.printerStore = arg;
    }

    public static void setPrinterSaveInteractor(
        PrinterConnectPresenter2 c,
        PrinterSelectUseCase arg
    ) {
        c.printerSaveInteractor = arg;
    }
}
