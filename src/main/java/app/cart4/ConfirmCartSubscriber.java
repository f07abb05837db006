/*
 * Receives the result of the status update started by CartActionPresenter.markCartPrinted and
 * decides whether printing is needed. It diffs the kitchen and receipt carts captured at
 * construction. When they differ, it prints both through the printer that matches host mode and
 * passes the result to PrintResultSubscriber, which turns progress off and closes out the action.
 * When they do not differ, it turns progress off at once and either saves the note or finishes
 * with RESULT_CANCELED.
 */
package app.cart4;

import android.app.Activity;

import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ixtefen.android.ocha.presentation.helper.ReceiptSingleSource;
import com.ixtefen.android.ocha.presentation.helper.SingleReceiptPagesSource;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import java.util.List;

import rx.Subscriber;

import app.printing3.BasePrintTask;

import cartdiscount.CartPairChecker;
import cartdiscount.PrintCartDiff;

import app.common.Logger2;
class ConfirmCartSubscriber extends Subscriber<List<Cart>> {
    final CartActionPresenter presenter;
    final Cart kitchenCart;
    final Cart receiptCart;
    final Activity activity;
    final String note;

    ConfirmCartSubscriber(CartActionPresenter cartActionPresenter, Cart kitchen, Cart receipt, Activity activity, String note) {
        this.presenter = cartActionPresenter;
        this.kitchenCart = kitchen;
        this.receiptCart = receipt;
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Only HostSvrConnectLostException shows an error dialog; every error is logged. Progress is
     * not turned off here.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof HostSvrConnectLostException) {
            DialogHelper2.showError(e);
        }
        Logger2.error(e);
    }

    /**
     * The list of updated carts is not read; the diff uses only the carts captured at
     * construction.
     */
    @Override
    public void onNext(List<Cart> carts) {
        PrintCartDiff checker = CartPairChecker.diff(kitchenCart, receiptCart);
        if (checker.hasChanges(true)) {

            BasePrintTask printTask;
            if (OchaApp.getInstance().isHostMode()) {
                printTask = presenter.bluetoothPrinter;
            } else {
                printTask = presenter.networkPrinter;
            }

            // Clearing first means this print starts from an empty job list before the composers
            // and the two carts are set.
            printTask.clearPrintJobs();

            printTask.setPrintComposer(new ReceiptSingleSource());
            printTask.setLabelComposer(new SingleReceiptPagesSource());

            printTask.setKitchenCart(kitchenCart);
            printTask.setCart(receiptCart);
            printTask.execute(new PrintResultSubscriber(ConfirmCartSubscriber.this));
        } else {
            presenter.view.setInProgress(false);
            if (note != null) {
                presenter.saveCartNote(note);
            } else {
                presenter.view.finishActivity(Activity.RESULT_CANCELED);
            }
        }
    }
}
