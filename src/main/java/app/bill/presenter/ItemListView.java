/*
 * View contract for a screen that lists stock units, with loading (fullscreen or not), content,
 * item and error states.
 */
package app.bill.presenter;

import app.mvp.BaseView;

import app.stock.StockUnit;

import java.util.List;

public interface ItemListView extends BaseView {
    void showLoading(boolean fullscreen);

    void showContent();

    void showItems(List<? extends StockUnit> items);

    void showError(Throwable error);
}
