/*
 * Cart subclass for a delivery order, adding a JSON order time and transient client-side state:
 * list position, a pending-confirm flag, a sync flag and the IxreVexData link. Most getters read
 * through cartData.deliveryData and fall back to 0 or "" when either link is null, so a partly
 * loaded order yields defaults instead of exceptions. Status helpers compare the delivery status
 * code: isAssigned tests 1, isDeliveryActive tests 3 or 7, and isFinalStatus tests 3, 7 or 8.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.cart.model;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.google.gson.annotations.SerializedName;

public class IxreVex extends Cart {

    @SerializedName("order_time")
    private long orderTime;

    private transient int position;

    private transient boolean pendingConfirm;

    public transient boolean needsSync;

    /**
     * Transient, so Gson skips it; this also stops IxreVexData.cart from leading back into
     * cartData during serialization. It must be attached after parsing, or every delegating getter
     * returns its default.
     */
    public transient IxreVexData cartData;

    public long getCancellationTime() {
        return (cartData == null || cartData.deliveryData == null) ? 0 : cartData.deliveryData.getCancellationTime();
    }

    public String getCustomerName() {
        return (cartData == null || cartData.deliveryData == null) ? "" : cartData.deliveryData.getCustomerName();
    }

    /**
     * Only the note is null-checked and trimmed, so "  ring bell " becomes "ring bell". Name,
     * phone, reference code and provider note are passed through unchanged and may be null.
     */
    public String getCustomerNote() {
        return (cartData == null || cartData.deliveryData == null || cartData.deliveryData.getCustomerNote() == null)
                ? "" :
                cartData.deliveryData.getCustomerNote().trim();
    }

    public String getCustomerPhone() {
        return (cartData == null || cartData.deliveryData == null) ? "" : cartData.deliveryData.getCustomerPhone();
    }

    public String getProviderReferenceCode() {
        return (cartData == null || cartData.deliveryData == null) ? "" : cartData.deliveryData.getProviderReferenceCode();
    }

    public int getDeliveryStatus() {
        return (cartData == null || cartData.getDeliveryData() == null) ? 0 : cartData.getDeliveryData().getDeliveryStatus();
    }

    public long getDeliveryTime() {
        return (cartData == null || cartData.deliveryData == null) ? 0 : cartData.deliveryData.getDeliveryTime();
    }

    /**
     * Returns milliseconds through getPickupTimeMillis, so a stored pickup_time of 90 gives 90000;
     * getDeliveryTime and getCancellationTime return their stored values unscaled.
     */
    public long getPickupTime() {
        return (cartData == null || cartData.deliveryData == null) ? 0 : cartData.deliveryData.getPickupTimeMillis();
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getProviderNote() {
        return (cartData == null || cartData.deliveryData == null) ? "" : cartData.deliveryData.getProviderNote();
    }

    /**
     * Sums the quantity of enabled lines only; lines with quantities 2 (enabled), 3 (disabled) and
     * 1 (enabled) give 3. A missing cartData or item list gives 0.
     */
    public int getTotalQuantity() {
        int quantity = 0;
        if (cartData == null || cartData.items == null) {
            return quantity;
        }
        for (CartItem cartItem : cartData.items) {
            if (cartItem.enabled) {
                quantity += cartItem.quantity;
            }
        }
        return quantity;
    }

    // enabled carts report their delivery status, others their position
    public int getDisplayStatus() {

        if(enabled) {
            return getDeliveryStatus();
        } else {
            return getPosition();
        }
    }

    public boolean isDeliveryActive() {
        // True only for status 3 or 7; it is false when either link is null.
        return cartData != null && cartData.getDeliveryData() != null && (cartData.getDeliveryData().getDeliveryStatus() == 3 || cartData.getDeliveryData().getDeliveryStatus() == 7);
    }

    public boolean isFinalStatus(){
        // With no delivery data getDeliveryStatus falls back to 0, so this returns false.
        return getDeliveryStatus() == 3 || getDeliveryStatus() == 7 || getDeliveryStatus() == 8;
    }

    /**
     * Does nothing when the delivery data is not loaded, and getDeliveryStatus then keeps
     * returning 0.
     */
    public void setDeliveryStatus(int status){
        if (cartData != null && cartData.getDeliveryData() != null)
            cartData.getDeliveryData().setDeliveryStatus(status);
    }

    /**
     * An accepted order (status 3 or 7) that the provider allows the shop to cancel; a new order
     * is rejected instead.
     */
    public boolean isCancellable() {
        // isDeliveryActive runs first and proves cartData and deliveryData are non-null, so the
        // direct field access after && cannot throw a NullPointerException.
        return isDeliveryActive() && cartData.deliveryData.isAllowCancel();
    }

    public IxreVexData getIxreVexData() {
        return cartData;
    }

    public int getPosition() {
        return position;
    }

    public String getCombinedId() {
        return clientId + serverId;
    }

    public boolean isPendingConfirm() {
        return pendingConfirm;
    }

    public boolean isAssigned() {
        // Tests only for status 1 and reads the fields directly, not through getDeliveryData.
        return cartData != null && cartData.deliveryData != null && cartData.deliveryData.getDeliveryStatus() == 1;
    }


    public void setPendingConfirm(boolean pendingConfirm) {
        this.pendingConfirm = pendingConfirm;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOrderTime(long orderTime){
        this.orderTime = orderTime;
    }
}
