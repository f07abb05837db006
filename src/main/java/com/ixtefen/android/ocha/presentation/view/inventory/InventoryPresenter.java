/*
 * Drives the inventory screen: loads a stock summary and the shop settings through two interactors
 * and pushes the results into InventoryView2. Both interactor fields are filled by
 * InventoryPresenterInjector and must be set before any load or unsubscribe2 call, or those calls
 * throw NullPointerException. Only the stock summary load shows a loading state; the settings load
 * reports failure with a dialog instead.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.presentation.helper.DialogHelper2;
import com.ochapos.th.R;

import app.common.Logger2;
import app.mvp.BasePresenter;

import rx.Subscriber;

import address.selection.CompactSetting;

import app.stock2.StockSummary;
import app.stock2.StockSummaryLoader;

import app.zenrorix.usecase.LoadSettingTask;

public class InventoryPresenter extends BasePresenter<InventoryView2> {

    LoadSettingTask shopSettingInteractor;

    StockSummaryLoader stockInteractor;

    /**
     * Cancels both interactors' subscriptions along with the base presenter's, so no callback
     * reaches a view that is being torn down.
     */
    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        shopSettingInteractor.unsubscribe();
        stockInteractor.unsubscribe();
    }

    public void loadStockSummary() {
        view.setLoading(true);
        stockInteractor.executeWithUnsubscribe(new Subscriber<StockSummary>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the spinner is cleared and the view re-renders with whatever tracking
                // flags it already holds.
                view.setLoading(false);
                view.renderData();
            }

            @Override
            public void onNext(StockSummary summary) {
                view.setLoading(false);
                view.setIngredientTracking(summary.hasActive);
                view.setItemTracking(summary.hasLowStock);
                view.renderData();
            }
        }, true);
    }

    public void loadInventorySetting() {
        shopSettingInteractor.setForceReload(true);
        shopSettingInteractor.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure logs and shows a network-error dialog, leaving the view's enabled
                // state untouched.
                Logger2.e(e);
                DialogHelper2.showOkDialog(view.getContext(), R.string.oc_error_network);
            }

            @Override
            public void onNext(CompactSetting setting) {
                // Inventory counts as enabled only when the setting value is exactly "1"; a null
                // setting or any other value, such as "0" or "true", gives false.
                boolean enabled = setting != null && "1".equals(setting.getShopSettingValue(ShopSettingField.INVENTORY_ENABLED));
                view.setInventoryEnabled(enabled);
            }
        });
    }



    public InventoryPresenter(InventoryView2 view) {
        super(view);
    }
}
