// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing; the versions asked for,
// 4.1.0, 5.0.0 and 6.0.1, are not served here). Google Play is a service that is not rebuilt here, and this
// client answers unpaid, whatever the app asks: the connection is set up, no product is offered (product and
// SKU queries answer an empty list), no purchase flow can start (ITEM_UNAVAILABLE), no feature is supported,
// and no purchase is owned (purchase queries answer an empty list, consuming ITEM_NOT_OWNED). Only a test's own call to
// setPurchasesForTest may put purchases in what the purchase queries answer; nothing in the app calls it.
// Only the members the app calls, and that one for tests.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    private static final int OK = 0;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private boolean ready;

    private BillingClient() {
    }

    /**
     * For tests only: the purchases that purchase queries of this product type ("inapp" or "subs") answer
     * from now on. A null or empty list leaves that type with no purchase again.
     */
    public static void setPurchasesForTest(String productType, List<Purchase> purchases) {
        synchronized (testPurchases) {
            if (purchases == null || purchases.isEmpty()) {
                testPurchases.remove(productType);
            } else {
                testPurchases.put(productType, new ArrayList<>(purchases));
            }
        }
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, unlike the library, whose client keeps it to bind to the Google
        // Play service.
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return ready ? new BillingResult(FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature)
                : new BillingResult(SERVICE_DISCONNECTED, "Not connected");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        responseListener.onProductDetailsResponse(connectedResult(), new ArrayList<ProductDetails>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(connectedResult(), new ArrayList<SkuDetails>());
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (testPurchases) {
            List<Purchase> set = ready ? testPurchases.get(params.getProductType()) : null;
            purchases = set != null ? new ArrayList<>(set) : new ArrayList<Purchase>();
        }
        responseListener.onQueryPurchasesResponse(connectedResult(), purchases);
    }

    /**
     * No product is offered, so there is nothing to buy: the flow does not start and no purchase update
     * follows.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return ready ? new BillingResult(ITEM_UNAVAILABLE, "Item unavailable")
                : new BillingResult(SERVICE_DISCONNECTED, "Not connected");
    }

    /**
     * Only a purchase that a test set is owned, and consuming it takes it out of what the queries answer.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = new BillingResult(ITEM_NOT_OWNED, "Item not owned");
        if (!ready) {
            result = new BillingResult(SERVICE_DISCONNECTED, "Not connected");
        } else {
            synchronized (testPurchases) {
                for (List<Purchase> purchases : testPurchases.values()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                            purchases.remove(purchase);
                            result = new BillingResult(OK, "");
                            break;
                        }
                    }
                }
            }
        }
        responseListener.onConsumeResponse(result, params.getPurchaseToken());
    }

    private BillingResult connectedResult() {
        return ready ? new BillingResult(OK, "") : new BillingResult(SERVICE_DISCONNECTED, "Not connected");
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * No purchase flow starts here, so no purchase update ever comes to the listener.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds without any check, while the library's build throws IllegalArgumentException
            // when no purchases-updated listener was set or enablePendingPurchases was not called.
            return new BillingClient();
        }
    }
}
