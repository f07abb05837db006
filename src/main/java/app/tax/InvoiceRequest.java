/*
 * Gson model for a tax invoice request that names the order and payment by cid and carries buyer
 * details, invoice type, template code, series and tax type. issueTo and taxType are primitive
 * ints, so they serialize as 0 when never set, while null String fields are left out under default
 * Gson settings.
 */
package app.tax;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class InvoiceRequest extends BaseResponse2 {
    @SerializedName("order_cid")
    public String orderCid;
    @SerializedName("order_payment_cid")
    public String orderPaymentCid;
    @SerializedName("issue_to")
    public int issueTo;
    @SerializedName("buyer_tax_id")
    public String buyerTaxId;
    @SerializedName("buyer_name")
    public String buyerName;
    @SerializedName("buyer_address")
    public String buyerAddress;
    @SerializedName("buyer_email")
    public String buyerEmail;
    @SerializedName("buyer_phone")
    public String buyerPhone;
    @SerializedName("invoice_type")
    public String invoiceType;
    @SerializedName("template_code")
    public String templateCode;
    @SerializedName("invoice_series")
    public String invoiceSeries;
    @SerializedName("id_card")
    public String idCard;
    @SerializedName("budgetary_relationship_unit_code")
    public String budgetaryRelationshipUnitCode;
    @SerializedName("tax_type")
    public int taxType;
}
