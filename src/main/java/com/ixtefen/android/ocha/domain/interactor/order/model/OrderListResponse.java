/*
 * Response that carries a list of order bundles under the "orders" key.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse extends BaseResponse2 {
    @SerializedName("orders")
    public List<OrderBundle> orders;
}
