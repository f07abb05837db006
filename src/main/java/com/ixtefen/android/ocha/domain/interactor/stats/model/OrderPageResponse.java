/*
 * Holds one page of order results decoded from JSON by Gson: the order bundles, the staff users
 * who appear in them, and the paging data under "pagination".
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderBundle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.api.model2.PageBeginsResponse;
import app.zalneria.dto.StaffUser;

public class OrderPageResponse {

    @SerializedName("orders")
    public List<OrderBundle> orders;
    @SerializedName("users")
    public List<StaffUser> users;
    @SerializedName("pagination")
    public PageBeginsResponse pagination;

}
