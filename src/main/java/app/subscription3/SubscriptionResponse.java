/*
 * Response on BaseResponse2 whose subscription object Gson fills into a private field, read only
 * through its getter. The field stays null when the key is absent.
 */
package app.subscription3;

import app.base.BaseResponse2;
import app.subscription.SubscriptionV2Data;

import com.google.gson.annotations.SerializedName;

public final class SubscriptionResponse extends BaseResponse2 {
   @SerializedName("subscription")
   private SubscriptionV2Data subscription;

   public final SubscriptionV2Data getSubscription() {
      return this.subscription;
   }
}
