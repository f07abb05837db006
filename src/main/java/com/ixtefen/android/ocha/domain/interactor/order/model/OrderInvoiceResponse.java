/*
 * Response that carries a single tax invoice under the "invoice" key.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class OrderInvoiceResponse extends BaseResponse2 {
    @SerializedName("invoice")
    public TaxInvoice invoice;
}
