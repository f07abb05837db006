/*
 * Loads the open carts for a CartLoadView, shows those that are not outdated and flags whether any
 * overdue ones exist; it also passes the open-bill setting to the view. loadCartList refreshes
 * through the injected CartMergeTask. Each emitted list is filtered and shown, then handed in full
 * to the overdue check, whose Boolean drives showOverdueStatus. unsubscribe2 runs the base cleanup
 * and then cancels all three tasks, so every field must be injected first.
 */
package app.cart4;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.ochapos.th.R;

import address.selection.CompactSetting;

import app.cart.task.CartMergeTask;
import app.cart.task.OutdatedCartCheckTask;
import app.common.Logger2;
import app.mvp.BasePresenter;
import app.zenrorix.usecase.LoadSettingTask;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

// Open Cart Presenter
public class OpenCartPresenter extends BasePresenter<CartLoadView> {
    CartMergeTask cartStore;
    LoadSettingTask settingsTask;
    OutdatedCartCheckTask overdueStore;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        this.cartStore.unsubscribe();
        this.settingsTask.unsubscribe();
        this.overdueStore.unsubscribe();
    }

    public OpenCartPresenter(CartLoadView view) {
        super(view);
    }

    public void loadCartList() {
        this.cartStore.refresh(true, new Subscriber<List<Cart>>() {
            public void onNext(List<Cart> cartList) {
                // A null list is logged as a count of 0.
                Logger2.info("load cart list %d", cartList == null ? 0 : cartList.size());
                List<Cart> carts = new ArrayList<>();
                // Only carts that are not outdated are shown, but the overdue check below gets the
                // unfiltered cartList. For example, 3 carts with 1 outdated shows 2 carts and
                // checks all 3.
                if (cartList != null && cartList.size() > 0) {
                    for (Cart cart : cartList) {
                        if (!cart.isOutdated()) {
                            carts.add(cart);
                        }
                    }
                }

                OpenCartPresenter.this.view.showItems(carts);
                // With no carts, the view still receives an empty list first; then the running
                // check is cancelled and the overdue indicator cleared.
                if (cartList == null || cartList.size() <= 0) {
                    OpenCartPresenter.this.overdueStore.unsubscribe();
                    OpenCartPresenter.this.view.showOverdueStatus(false);
                    return;
                }
                OpenCartPresenter.this.overdueStore.setCarts(cartList, OchaApp.getInstance()
                        .getContext()
                        .getString(R.string.oc_label_overdue));
                OpenCartPresenter.this.overdueStore.executeWithUnsubscribe(
                        new Subscriber<Boolean>() {
                            public void onCompleted() {

                            }

                            public void onError(Throwable e) {

                            }

                            public void onNext(Boolean outdated) {
                                OpenCartPresenter.this.view.showOverdueStatus(outdated);
                            }
                        },
                        true);
            }

            public void onCompleted() {

            }

            public void onError(Throwable e) {
                Logger2.error(e);
            }
        });
    }

    public void loadSession() {
        settingsTask.execute(new Subscriber<CompactSetting>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                Logger2.error(e);
            }

            public void onNext(CompactSetting compactSetting) {
                // A null setting is ignored; otherwise only its open-bill part is passed to the
                // view.
                if (compactSetting != null) {
                    OpenCartPresenter.this.view.showPrintState(
                            compactSetting.getOpenBillSetting());
                }
            }
        });
    }
}
