/*
 * Ends a CartListPresenter batch print once the status update for all printed carts returns.
 * Success and error both turn progress off and hide loading. An error also shows a dialog when it
 * is a HostSvrConnectLostException and is always logged. The updated list itself is not used.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.exception.HostSvrConnectLostException;
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;

import java.util.List;

import rx.Subscriber;

import app.common.Logger2;
class ReloadCartListSubscriber extends Subscriber<List<Cart>> {
    /**
     * Reaches the presenter through the print subscriber and its PrintCartFunc.
     */
    final PrintCartSubscriber printSubscriber;

    ReloadCartListSubscriber(PrintCartSubscriber printSubscriber) {
        this.printSubscriber = printSubscriber;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        printSubscriber.printCartFunc.presenter.view.setInProgress(false);
        printSubscriber.printCartFunc.presenter.view.hideLoading();
        if (e instanceof HostSvrConnectLostException) {
            DialogHelper2.showError(e);
        }
        Logger2.error(e);
    }

    @Override
    public void onNext(List<Cart> carts) {
        printSubscriber.printCartFunc.presenter.view.setInProgress(false);
        printSubscriber.printCartFunc.presenter.view.hideLoading();
    }
}
