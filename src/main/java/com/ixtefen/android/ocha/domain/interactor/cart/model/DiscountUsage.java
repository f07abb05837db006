/*
 * Records that a cart discount applies to a cart line, with its order, active and enabled flags,
 * and add and update times. Usages sort by sequence, and buildKey folds the id and both flags into
 * one string.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountUsage implements Comparable<DiscountUsage>, Serializable {

    @SerializedName("cart_discount_cid")
    public String cartDiscountId;
    @SerializedName("sequence")
    public int sequence;
    @SerializedName("is_active")
    public boolean isActive = true;
    @SerializedName("enabled")
    public boolean enabled = true;
    @SerializedName("add_time")
    public long addTime;
    @SerializedName("upd_time")
    public long updateTime;

    public DiscountUsage() {
    }

    /**
     * Copies only the two times; CartItem uses this when merging usages that match by cart
     * discount id.
     */
    public void copyTimestamps(DiscountUsage obj) {
        this.addTime = obj.addTime;
        this.updateTime = obj.updateTime;
    }

    public DiscountUsage(String cartDiscountId, int sequence) {
        this();
        this.cartDiscountId = cartDiscountId;
        this.sequence = sequence;
    }

    /**
     * Copies the id, sequence and flags but not the times, which stay 0.
     */
    public DiscountUsage(DiscountUsage obj) {
        this.cartDiscountId = obj.cartDiscountId;
        this.sequence = obj.sequence;
        this.isActive = obj.isActive;
        this.enabled = obj.enabled;
    }

    @Override
    public int compareTo(DiscountUsage o) {
        return sequence - o.sequence;
    }

    public String buildKey() {
        // For example, id d1 that is active and enabled gives d111, and an inactive one gives
        // d101.
        return cartDiscountId + (isActive ? 1 : 0) + (enabled ? 1 : 0);
    }
}
