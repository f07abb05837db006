/*
 * Callbacks InventoryPresenter uses to update the inventory screen; for the stock summary it calls
 * setLoading(false), then the tracking setters on success, then renderData.
 */
package com.ixtefen.android.ocha.presentation.view.inventory;

import android.content.Context;

import app.mvp.BaseView;

public interface InventoryView2 extends BaseView {

    void setInventoryEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setIngredientTracking(boolean enabled);

    void setItemTracking(boolean enabled);

    Context getContext();

    void renderData();
}
