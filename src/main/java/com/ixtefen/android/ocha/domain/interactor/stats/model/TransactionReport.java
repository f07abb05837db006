/*
 * Gson model that lists cancelled transactions together with CartDetail records and StaffUser
 * records.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import app.zalneria.dto.StaffUser;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class TransactionReport {

    @SerializedName("cancelled_transactions")
    public List<CancelledTransaction> cancelledTransactions;

    @SerializedName("cart_packs")
    public List<CartDetail> cartPacks;

    @SerializedName("users")
    public List<StaffUser> users;

    /**
     * One cancelled order: its cart and order cids, reference, order type, device and user ids,
     * amount, reason, and deletedTime as a long.
     */
    public static class CancelledTransaction {
        @SerializedName("cart_cid")
        public String cartCid;

        @SerializedName("deleted_time")
        public long deletedTime;

        @SerializedName("reason")
        public String reason;

        @SerializedName("amount")
        public BigDecimal amount;

        @SerializedName("device_id")
        public long deviceId;

        @SerializedName("order_cid")
        public String orderCid;

        @SerializedName("reference")
        public String reference;

        @SerializedName("order_type")
        public int orderType;

        @SerializedName("uid")
        public long uid;
    }
}
