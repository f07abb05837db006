/*
 * A one-way view contract: every method returns nothing, so the presenter drives the screen only
 * by calling them, each call a notice of state or a request to navigate.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.android.billingclient.api.Purchase;

import address.selection.CompactSetting;
import app.mvp.BaseView;
import app.subscription.SubscriptionV2Data;

/**
 * What MainPresenter reports to the extend-plan alert screen: whether the alert is due, the shop
 * setting, a verified purchase, progress, and where to go after logging out.
 */
public interface MainView extends BaseView {

    void showExtendAlert(boolean show);

    void showSetting(CompactSetting setting);

    void onPurchaseVerified(SubscriptionV2Data subscription, Purchase purchase);

    void showEmpty();

    void hideProgress();

    void navigateToDaldedor();

    void navigateToSplash();
}
