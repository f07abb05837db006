/*
 * Drives a discount selection screen: it loads one discount by client id, looks up the client
 * category to show with it, and applies the discount, reporting progress and results through
 * DiscountSelectView. Its three loaders are assigned from outside by
 * DiscountSelectPresenterInjector. Each one is used without a null check, so all three must be set
 * before any method here runs. unsubscribe2 releases all three loaders together with the base
 * presenter.
 */
package app.presenter.discount;

import app.cart.ui.CartItemsLoader;
import app.cart.ui.ItemLoader;
import app.category.loader.CategorySearchLoader;
import app.common.NetworkUtils2;
import app.common.Logger2;
import app.model.discount.Discount;
import app.mvp.BasePresenter;
import menu.category.Category;

import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import java.util.List;

import rx.Subscriber;

public class DiscountSelectPresenter extends BasePresenter<DiscountSelectView> {

    ItemLoader discountRepository;

    CartItemsLoader applyDiscountLoader;

    CategorySearchLoader clientSearchLoader;

    public DiscountSelectPresenter(DiscountSelectView view) {
        super(view);
    }

    /**
     * Stops the base presenter's work, then each loader's pending work; all three loaders must
     * already be injected.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        discountRepository.unsubscribe();
        applyDiscountLoader.unsubscribe();
        clientSearchLoader.unsubscribe();
    }

    /**
     * With no network it shows the network error dialog and clears progress without calling the
     * loader. Otherwise it passes the discount and the tax flag to applyDiscountLoader. On the
     * first emitted result it clears progress and finishes with the discount's client id. Errors
     * are logged and shown as the same network error.
     */
    public void applyDiscount(Discount discount, boolean hasTax) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            view.setInProgress(false);
        } else {
            view.setInProgress(true);

            applyDiscountLoader.setItem(discount);
            applyDiscountLoader.setGridEnabled(hasTax);
            applyDiscountLoader.execute(new Subscriber<List<Discount>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.e(e);
                    DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
                    view.setInProgress(false);
                }

                @Override
                public void onNext(List<Discount> discountPackages) {
                    view.setInProgress(false);
                    view.finishWithClientId(discount.clientId);
                }
            });
        }
    }

    /**
     * The loaded discount goes straight to the view; an error is only logged, so the view receives
     * nothing on failure.
     */
    public void loadDiscount(String clientId) {
        discountRepository.loadItem(clientId, new Subscriber<Discount>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(Discount discount) {
                view.showItems(discount);
            }
        });
    }

    /**
     * NONE_CLIENT_ID is answered locally with a placeholder category named by the localized none
     * label, and no search runs. Any other id is searched as a keyword and only the first match is
     * shown. An empty result, a null list or an error leaves the view unchanged.
     */
    public void loadClient(String clientId) {
        if (clientId.equals("NONE_CLIENT_ID")) {
            Category noneClient = new Category();
            noneClient.name = view.getContext().getString(R.string.oc_label_none);
            noneClient.clientId = "NONE_CLIENT_ID";
            view.showClient(noneClient);
            return;
        }

        clientSearchLoader.searchByKeyword(clientId, new Subscriber<List<Category>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Category> clients) {
                if (clients != null && !clients.isEmpty()) {
                    view.showClient(clients.get(0));
                }
            }
        });
    }
}
