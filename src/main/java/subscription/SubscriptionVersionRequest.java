/*
 * Request body that sends a subscription version number under subscription_version.
 */
package subscription;

import com.google.gson.annotations.SerializedName;

public class SubscriptionVersionRequest {

    public SubscriptionVersionRequest(long subscriptionVersion) {
        this.subscriptionVersion = subscriptionVersion;
    }

    @SerializedName("subscription_version")
    public long subscriptionVersion;
}
