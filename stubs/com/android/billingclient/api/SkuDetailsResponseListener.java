// Stand-in for Google Play Billing's SkuDetailsResponseListener (com.android.billingclient:billing; the versions asked for,
// 4.1.0, 5.0.0 and 6.0.1, are not served here). Called back by the stand-in BillingClient.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
