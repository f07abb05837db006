/*
 * A Gson-mapped response that extends BaseResponse2 with three read-only nested objects read from
 * the JSON keys free_trial, rental_hardware and subscription.
 */
package app.subscription;

import com.google.gson.annotations.SerializedName;

import app.base.BaseResponse2;
public final class CartStatus extends BaseResponse2 {
    /**
     * Each field stays null when its key is missing from the JSON, and no setters exist.
     */
    @SerializedName("free_trial")
    private FreeTrialData freeTrial;
    @SerializedName("rental_hardware")
    private ImsDeviceData rentalHardware;
    @SerializedName("subscription")
    private SubscriptionV2Data subscription;

    public final FreeTrialData getFreeTrial() {
        return this.freeTrial;
    }

    public final ImsDeviceData getRentalHardware() {
        return this.rentalHardware;
    }

    public final SubscriptionV2Data getSubscription() {
        return this.subscription;
    }
}
