/*
 * Request body that sends one shop usage entry under the JSON key subscription_usage.
 */
package subscription;

import app.chain.ChainShopStatus;

import com.google.gson.annotations.SerializedName;

public class SubscriptionUsageRequest {

    public SubscriptionUsageRequest(ChainShopStatus subscriptionUsage) {
        this.subscriptionUsage = subscriptionUsage;
    }

    @SerializedName("subscription_usage")
    public ChainShopStatus subscriptionUsage;
}
