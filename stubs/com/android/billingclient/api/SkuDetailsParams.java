// Stand-in for Google Play Billing's SkuDetailsParams (com.android.billingclient:billing; the versions asked
// for are not served here). The SKUs the app asks about; the stand-in BillingClient offers none of them.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        /**
         * Both setters drop their argument, unlike Play Billing, which keeps them.
         */
        public Builder setSkusList(List<String> skusList) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
