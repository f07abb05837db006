/*
 * Callbacks for ShopDetailPresenter: show the loaded bundle and toggle progress.
 */
package app.modifier.presenter;

import app.di3.PrintDataBundle;
import app.mvp.BaseView;

public interface ShopDetailView extends BaseView {
    void showShopDetail(PrintDataBundle bundle);

    void setInProgress(boolean progress);
}
