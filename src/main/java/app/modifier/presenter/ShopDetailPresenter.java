/*
 * Loads a PrintDataBundle for a modifier set's client id through an injected ModSetLoader, always
 * from page 0 with binding enabled, and shows it in the view. Errors only turn progress off, and
 * nothing is shown.
 */
package app.modifier.presenter;

import app.di3.ModSetLoader;
import app.di3.PrintDataBundle;
import app.mvp.BasePresenter;
import rx.Subscriber;

public class ShopDetailPresenter extends BasePresenter<ShopDetailView> {

    ModSetLoader shopDetailUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        shopDetailUseCase.unsubscribe();
    }

    public ShopDetailPresenter(ShopDetailView view) {
        super(view);
    }

    public void loadShopDetail(String modSetClientId, boolean showLoading) {
        shopDetailUseCase.setModSetClientId(modSetClientId);
        shopDetailUseCase.setBindingEnabled(true);
        // showLoading sets setShouldBind, not whether progress is shown; progress is turned on
        // regardless.
        shopDetailUseCase.setShouldBind(showLoading);
        shopDetailUseCase.setPage(0);
        view.setInProgress(true);
        // Subscribed through the base presenter's subscribe rather than execute, after all four
        // setters have run.
        subscribe(shopDetailUseCase, new Subscriber<PrintDataBundle>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                view.setInProgress(false);
            }

            @Override
            public void onNext(PrintDataBundle bundle) {
                view.setInProgress(false);
                view.showShopDetail(bundle);
            }
        });
    }
}
