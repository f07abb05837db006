// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing; the versions asked
// for are not served here). The stand-in BillingClient offers no product, so none is ever made.
package com.android.billingclient.api;

public final class ProductDetails {

    private ProductDetails() {
    }
}
