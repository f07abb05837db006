/*
 * Plain holder of id lists and integer code lists, serialized under the *_list names, with no
 * logic of its own. By Gson's default, a list left null is omitted from the JSON.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderFilter {
    @SerializedName("uid_list")
    public List<Long> uids;
    @SerializedName("order_id_list")
    public List<Long> orderIds;
    @SerializedName("status_list")
    public List<Integer> statuses;
    @SerializedName("payment_status_list")
    public List<Integer> paymentStatuses;
    @SerializedName("refund_status_list")
    public List<Integer> refundStatuses;
    @SerializedName("payment_type_list")
    public List<Integer> paymentTypes;
    @SerializedName("dine_type_list")
    public List<Integer> dineTypes;
}
