/*
 * Operations of the cash drawer screen. The presenter calls updateTabs, updateDrawerFeatures,
 * setLoading and getContext, while the two setters forward user changes to the presenter.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import android.content.Context;

import app.mvp.BaseView;

public interface CashDrawerView extends BaseView {
    void updateTabs(boolean enableCashDrawerManagement);

    void updateDrawerFeatures(boolean isFoodyActive, boolean isDeliveryOrderEnabled);

    void setDeliveryOrderEnabled(boolean enable);

    void switchCashDrawerManagement(boolean enabled);

    void setLoading(boolean loading);

    Context getContext();
}
