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
/**
 * Runs after the receipt status save. It prints the kitchen and receipt pair if the checker allows
 * it, otherwise it saves the note or closes the screen.
 */
class ConfirmCartSubscriber extends Subscriber<List<Cart>> {
    final CartActionPresenter presenter;
    final Cart cart;
    /**
     * cart is the kitchen cart and cart1 is the receipt cart.
     */
    final Cart cart1;
    final Activity activity;
    final String note;

    ConfirmCartSubscriber(CartActionPresenter cartActionPresenter, Cart kitchen, Cart receipt, Activity activity, String note) {
        this.presenter = cartActionPresenter;
        this.cart = kitchen;
        this.cart1 = receipt;
        this.activity = activity;
        this.note = note;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // On error the progress state is left on and the screen stays open; only a lost host
        // connection is shown to the user.
        if (e instanceof HostSvrConnectLostException) {
            DialogHelper2.showError(e);
        }
        Logger2.error(e);
    }

    @Override
    public void onNext(List<Cart> carts) {
        PrintCartDiff checker = CartPairChecker.diff(cart, cart1);
        // When the check fails, nothing is printed and the flow goes straight to the note or
        // closing step below.
        if (checker.hasChanges(true)) {

            BasePrintTask networkPrinter;
            if (OchaApp.getInstance().isHostMode()) {
                networkPrinter = presenter.bluetoothPrinter;
            } else {
                networkPrinter = presenter.networkPrinter;
            }

            networkPrinter.clearPrintJobs();

            networkPrinter.setPrintComposer(new ReceiptSingleSource());
            networkPrinter.setLabelComposer(new SingleReceiptPagesSource());

            networkPrinter.setKitchenCart(cart);
            networkPrinter.setCart(cart1);
            networkPrinter.execute(new PrintResultSubscriber(ConfirmCartSubscriber.this));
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
