/*
 * Static setters that place the stock-summary and settings interactors into InventoryPresenter's
 * package-private fields; both must run before the presenter loads or unsubscribes.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import app.stock2.StockSummaryLoader;

import app.zenrorix.usecase.LoadSettingTask;

public final class InventoryPresenterInjector {
    public static void setStockInteractor(InventoryPresenter target, StockSummaryLoader value) {
        target.stockInteractor = value;
    }

    public static void setShopSettingInteractor(InventoryPresenter target, LoadSettingTask value) {
        target.shopSettingInteractor = value;
    }
}
