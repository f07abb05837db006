/*
 * Gson-mapped delivery record extending SyncEntity. It holds customer, provider and shipper
 * details, several timestamps and two status codes. The getters mostly return stored values; only
 * the *Millis methods scale, multiplying seconds by 1000 in long arithmetic. IxreVex wraps these
 * getters with null fallbacks and changes deliveryStatus through setDeliveryStatus.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.common.model;

import app.base.SyncEntity;
import app.report.StringUtils;

import com.google.gson.annotations.SerializedName;

public class DeliveryData extends SyncEntity {

    @SerializedName(value = "device_id")
    long deviceId;

    @SerializedName(value = "uid")
    long uid;

    @SerializedName(value = "provider_reference")
    String providerReference;

    @SerializedName(value = "customer_name")
    String customerName;

    @SerializedName(value = "customer_phone")
    String customerPhone;

    @SerializedName(value = "customer_note")
    String customerNote;

    @SerializedName(value = "provider")
    int provider;

    @SerializedName(value = "provider_reference_2")
    String providerReferenceCode;

    @SerializedName(value = "shipper_name")
    String shipperName;

    @SerializedName(value = "shipper_contact_number")
    String shipperContactNumber;

    @SerializedName(value = "allow_cancel")
    boolean allowCancel;

    @SerializedName(value = "pickup_time")
    long pickupTime;

    @SerializedName(value = "delivery_time")
    long deliveryTime;

    @SerializedName(value = "cancellation_time")
    long cancellationTime;

    @SerializedName(value = "customer_address")
    String customerAddress;

    @SerializedName(value = "provider_note")
    String providerNote;

    @SerializedName(value = "customer_distance")
    String customerDistance;

    /**
     * Separate from deliveryStatus below; only deliveryStatus has a getter and a setter here.
     */
    @SerializedName(value = "status")
    int status;

    @SerializedName(value = "delivery_status")
    int deliveryStatus;

    @SerializedName(value = "client_time")
    long clientTime;

    @SerializedName(value = "confirmation_deadline")
    long confirmationDeadline;

    @SerializedName("note")
    String note;

    public long getCancellationTime() {
        return cancellationTime;
    }

    public long getConfirmationDeadline() {
        return confirmationDeadline;
    }
    public String getCustomerDistance() {
        return customerDistance;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public long getDeliveryTime() {
        return deliveryTime;
    }

    public long getDeliveryTimeMillis() {
        // Both this method and getDeliveryTimestampMillis scale the same field, so a stored 90
        // returns 90000 from each of them.
        return deliveryTime * 1000;
    }

    public long getDeliveryTimestampMillis() {
        return deliveryTime * 1000;
    }

    public String getNote() {
        return note;
    }

    public long getPickupTimeMillis() {
        return pickupTime * 1000;
    }

    public String getProviderNote() {
        return providerNote;
    }

    public String getProviderReferenceCode() {
        return providerReferenceCode;
    }

    public String getShipperContactNumber() {
        return shipperContactNumber;
    }

    public String getShipperName() {
        return shipperName;
    }

    public long getUid() {
        return uid;
    }

    public boolean hasShipper() {
        // False for a null or empty shipperName, as tested by StringUtils.isEmpty.
        return !StringUtils.isEmpty(shipperName);
    }

    // statuses 1 to 4
    public boolean isActiveStatus() {
        // This set differs from IxreVex.isDeliveryActive, which tests 3 or 7; status 7 is not
        // active here, and 1, 2 and 4 are not active there.
        return deliveryStatus == 1 || deliveryStatus == 2 || deliveryStatus == 3 || deliveryStatus == 4;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
