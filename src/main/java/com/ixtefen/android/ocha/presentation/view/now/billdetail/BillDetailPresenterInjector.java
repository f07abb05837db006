/*
 * Wires dependencies into BillDetailPresenter by assigning its package-private task fields from
 * outside the class. Each static setter writes exactly one field with no null check, and the
 * eleven setters cover every task field. All of them must be called before the presenter's actions
 * or unsubscribe2 run, since those methods use the fields without checks.
 */
package com.ixtefen.android.ocha.presentation.view.now.billdetail;

import app.zenrorix.usecase.LoadSettingTask;
import app.printing3.DeliveryPrintKitchenCartTask;
import printer.bond.CachedPrinterUseCase;
import printer.bond.PrinterPrintUseCase;
import printing.IxreVexPricingStream;

import ixrevex.CartByIdTask;
import ixrevex.CartDeleteTask;
import ixrevex.CartPaymentTask;
import ixrevex.CartSaveTask;
import ixrevex.CartStatusUpdateTask;
import ixrevex.CartUpdateTask;

public final class BillDetailPresenterInjector {
    /**
     * Supplies the task that confirmBill configures with cart, id and note.
     */
    public static void setConfirmBillInteractor(BillDetailPresenter presenter, CartSaveTask interactor) {
        presenter.confirmBillInteractor = interactor;
    }

    /**
     * cancelBill uses this task, including when handleOutOfStock cancels an active delivery.
     */
    public static void setCancelBillInteractor(BillDetailPresenter presenter, CartUpdateTask interactor) {
        presenter.cancelBillInteractor = interactor;
    }

    /**
     * printReceipt reconfigures this stream on every call.
     */
    public static void setPrinterInteractor(BillDetailPresenter presenter, IxreVexPricingStream interactor) {
        presenter.printerInteractor = interactor;
    }

    public static void setPrintBillInteractor(BillDetailPresenter presenter, CartDeleteTask interactor) {
        presenter.printBillInteractor = interactor;
    }

    public static void setCartByIdInteractor(BillDetailPresenter presenter, CartByIdTask interactor) {
        presenter.cartByIdInteractor = interactor;
    }

    public static void setCartStatusInteractor(BillDetailPresenter presenter, CartStatusUpdateTask interactor) {
        presenter.cartStatusInteractor = interactor;
    }

    public static void setPrintJobInteractor(BillDetailPresenter presenter, DeliveryPrintKitchenCartTask interactor) {
        presenter.printJobInteractor = interactor;
    }

    public static void setPrinterEventInteractor(BillDetailPresenter presenter, PrinterPrintUseCase interactor) {
        presenter.printerEventInteractor = interactor;
    }

    public static void setRejectBillInteractor(BillDetailPresenter presenter, CartPaymentTask interactor) {
        presenter.rejectBillInteractor = interactor;
    }

    public static void setSettingsInteractor(BillDetailPresenter presenter, LoadSettingTask interactor) {
        presenter.settingsInteractor = interactor;
    }

    /**
     * The printer config this task emits decides hasShopInfo and the printer handed to
     * printerEventInteractor.
     */
    public static void setPrintSettingInteractor(BillDetailPresenter presenter, CachedPrinterUseCase interactor) {
        presenter.printSettingInteractor = interactor;
    }
}
