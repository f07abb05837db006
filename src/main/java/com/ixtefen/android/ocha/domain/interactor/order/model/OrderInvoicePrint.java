/*
 * Response that carries a tax invoice to print, whether this is the first copy, and the order
 * version.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class OrderInvoicePrint extends BaseResponse2 {
    @SerializedName("invoice")
    public TaxInvoice invoice;
    @SerializedName("first_copy")
    public boolean firstCopy;
    @SerializedName("order_version")
    public long orderVersion;
}
