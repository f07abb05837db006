/*
 * Gson model for a reply carrying one shop usage entry under subscription_usage.
 */
package subscription;

import app.base.BaseResponse2;
import app.chain.ChainShopStatus;

import com.google.gson.annotations.SerializedName;

public class SubscriptionUsageData extends BaseResponse2 {

    @SerializedName("subscription_usage")
    public ChainShopStatus subscriptionUsage;
}
