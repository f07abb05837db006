/*
 * Fetches every category through an injected CategorySearchLoader and passes each emitted list to
 * the view's showItems; errors are only logged and the view is not told.
 */
package app.chain.presenter;

import app.category.loader.CategorySearchLoader;
import app.mvp.BasePresenter;
import app.common.Logger2;
import menu.category.Category;
import rx.Subscriber;

import java.util.List;

public class ChainShopListPresenter extends BasePresenter<ChainShopListView> {

    CategorySearchLoader listUseCase;

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        listUseCase.unsubscribe();
    }

    public ChainShopListPresenter(ChainShopListView view) {
        super(view);
    }

    public void loadShops() {
        // The subscriber goes straight into setShowAll together with true; no separate execute
        // call is made here, and onCompleted does nothing.
        listUseCase.setShowAll(true, new Subscriber<List<Category>>() {
            @Override
            public void onNext(List<Category> categories) {
                view.showItems(categories);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
            }
        });
    }
}
