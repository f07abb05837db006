/*
 * Loads stock logs one page at a time for an InventoryHistoryView. loadStockLogs marks the view
 * busy, sets the loader's cursor and runs it. Each emitted list is handed to the view, which then
 * clears its busy flag; an error is logged and also clears the flag. The loader arrives through
 * InventoryHistoryPresenterInjector, so it must be set before any load or unsubscribe.
 */
package inventory.history;

import app.mvp.BasePresenter;

import app.stock2.ItemsByQueryLoader;

import ingredient.IngredientStockLog;

import java.util.List;

import app.common.Logger2;
import rx.Subscriber;

public class InventoryHistoryPresenter extends BasePresenter<InventoryHistoryView> {
    ItemsByQueryLoader interactor;

    public InventoryHistoryPresenter(InventoryHistoryView view) {
        super(view);
    }
    @Override
    public void unsubscribe2(){
        super.unsubscribe2();
        interactor.unsubscribe();
    }

    public void loadStockLogs(long clientTime, long serverId, String clientId){
        view.setInProgress(true);
        interactor.setCursor(clientTime, serverId, clientId);
        interactor.executeWithUnsubscribe(new Subscriber<List<IngredientStockLog>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Logger2.error(e);
                view.setInProgress(false);
            }

            @Override
            public void onNext(List<IngredientStockLog> stockLogs) {
                view.showStockLogs(stockLogs);
                view.setInProgress(false);
            }
        },true);
    }

}
