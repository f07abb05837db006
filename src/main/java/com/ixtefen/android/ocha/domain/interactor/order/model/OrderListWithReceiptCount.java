/*
 * Response that carries orders as generic host sync entities and a boxed receipt count, which
 * stays null when absent.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.BaseResponse2;
import app.base.HostSyncEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListWithReceiptCount extends BaseResponse2 {
    @SerializedName("orders")
    public List<HostSyncEntity> orders;
    @SerializedName("receipt_count")
    public Integer receiptCount;
}
