/*
 * Loads items for one category through an injected ItemListLoader and passes them to the view
 * after retainIf applies a stock-type condition. StockItemPresenterInjector must set interactor
 * before loadItems or onDestroy runs, and onDestroy unsubscribes the loader's work.
 */
package app.inventory.recipe;

import app.item.Item;
import app.item2.ItemListLoader;
import app.mvp.BasePresenter;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import app.common.Logger2;
import rx.Subscriber;
import app.report.CollectionUtils2;

import java.util.List;

public class StockItemPresenter extends BasePresenter<StockItemView> {
    ItemListLoader interactor;

    @Override
    public void onDestroy() {
        super.onDestroy();
        interactor.unsubscribe();
    }

    public StockItemPresenter(StockItemView view) {
        super(view);
    }

    public void loadItems(String categoryId) {
        interactor.loadAll(categoryId, true, new Subscriber<List<Item>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.e(e);
            }

            @Override
            public void onNext(List<Item> itemList) {
                // The condition matches items whose stockType differs from ITEM_TRACK_STOCK's id;
                // showItems then receives the same list object.
                CollectionUtils2.retainIf(itemList, new CollectionUtils2.Condition<Item>() {
                    @Override
                    public boolean matches(Item value) {
                        return value.stockType != ItemStockType.ITEM_TRACK_STOCK.id;
                    }
                });
                view.showItems(itemList);
            }
        });
    }

}
