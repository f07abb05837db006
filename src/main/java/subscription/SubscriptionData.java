/*
 * Gson model for a subscription reply: version number, subscription details and a list of per-shop
 * usage entries, on top of BaseResponse2's fields.
 */
package subscription;

import app.base.BaseResponse2;
import app.chain.ChainShopStatus;
import app.chain.ChainSubscription;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionData extends BaseResponse2 {

    @SerializedName("subscription_version")
    public long subscriptionVersion;

    @SerializedName("subscription_info")
    public ChainSubscription subscriptionInfo;

    @SerializedName("subscription_usages")
    public List<ChainShopStatus> subscriptionUsages;
}
