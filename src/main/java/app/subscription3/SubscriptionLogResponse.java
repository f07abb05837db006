/*
 * Response on BaseResponse2 whose subscription_logs array Gson reads into a private list of
 * SubscriptionV2Change, exposed only through its getter. The list is null when the key is absent.
 */
package app.subscription3;

import app.base.BaseResponse2;
import app.subscription.SubscriptionV2Change;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SubscriptionLogResponse extends BaseResponse2 {
   @SerializedName("subscription_logs")
   private List<SubscriptionV2Change> subscriptionLogs;

   public final List<SubscriptionV2Change> getSubscriptionLogs() {
      return this.subscriptionLogs;
   }
}
