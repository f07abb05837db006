/*
 * Static setters that fill the five package-private interactor fields of a
 * PrinterConnectPresenter; they sit in the same package because those fields have no access
 * modifier. All five must be set before unsubscribe2, which dereferences each, and each before the
 * presenter method that uses it.
 */
package app.setting.presenter;

import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterConnectUseCase;
import printer.bond.PrinterEventBooleanUseCase;
import printer.bond.PrinterEventUseCase;
import printer.bond.PrinterSaveUseCase;

public final class PrinterConnectInjector {

    public static void setPrinterInteractor(PrinterConnectPresenter presenter, PrinterEventUseCase interactor) {
        presenter.printerInteractor = interactor;
    }

    public static void setConnectionInteractor(PrinterConnectPresenter presenter, PrinterConnectUseCase interactor) {
        presenter.connectionInteractor = interactor;
    }

    public static void setDetailInteractor(PrinterConnectPresenter presenter, CachedPrinterUseCase interactor) {
        presenter.detailInteractor = interactor;
    }

    public static void setPasswordInteractor(PrinterConnectPresenter presenter, PrinterEventBooleanUseCase interactor) {
        presenter.passwordInteractor = interactor;
    }

    public static void setSaveInteractor(PrinterConnectPresenter presenter, PrinterSaveUseCase interactor) {
        presenter.saveInteractor = interactor;
    }
}
