/*
 * Gson-mapped wrapper whose orders list is untyped, so Gson decodes each element into generic
 * maps, lists or primitives.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderList {
    @SerializedName("orders")
    public List<Object> orders;
}
