/*
 * Supplies the package-private interactor of a PrintingListPresenter, which both loadPrintingList
 * and unsubscribe2 use.
 */
package app.setting.presenter;

import printer.bond.PrintingModelListUseCase;

public final class PrintingListInjector {

    public static void setInteractor(PrintingListPresenter presenter, PrintingModelListUseCase interactor) {
        presenter.interactor = interactor;
    }
}
