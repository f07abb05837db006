/*
 * Callbacks a billing home screen receives: loading end, purchase results paired with subscription
 * data, subscription visibility, the main page and shop settings; it builds on ResultView.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.android.billingclient.api.Purchase;

import app.mvp.ResultView;
import address.selection.CompactSetting;
import app.subscription.SubscriptionV2Data;

public interface BillingHomeView extends ResultView {
    void hideLoading();

    void onPurchaseResult(SubscriptionV2Data subscriptionV2Data, Purchase purchase);

    void setSubscriptionVisible(boolean visible);

    void showMainPage();

    void showShopSettings(CompactSetting compactSetting);
}
