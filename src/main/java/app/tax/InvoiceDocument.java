/*
 * Response body for a tax invoice, holding a file_path string and the TaxInvoice itself, besides
 * the BaseResponse2 fields.
 */
package app.tax;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.google.gson.annotations.SerializedName;

public class InvoiceDocument extends BaseResponse2 {

    @SerializedName("file_path")
    public String filePath;
    @SerializedName("invoice")
    public TaxInvoice invoice;
}
