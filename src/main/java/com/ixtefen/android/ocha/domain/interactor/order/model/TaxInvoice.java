/*
 * Models a tax invoice issued for an order payment. It holds the invoice numbering and template,
 * status and tax type, customer and shop details, and the user, device and client time. Customer
 * tax id, branch, name and address start as empty strings, while the other strings start as null.
 * copyFrom merges sync state from another invoice but takes only its invoice number.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import app.base.SyncEntity;
import app.report.TimeUtils;
import com.google.gson.annotations.SerializedName;

public class TaxInvoice extends SyncEntity {
    @SerializedName("order_cid")
    public String orderId;

    @SerializedName("order_payment_cid")
    public String orderPaymentId;

    @SerializedName("template_code")
    public String templateCode;

    @SerializedName("invoice_series")
    public String invoiceSeries;

    @SerializedName("invoice_type")
    public String invoiceType;

    @SerializedName("tax_invoice_no")
    public String taxInvoiceNo;

    @SerializedName("status")
    public int status;

    @SerializedName("tax_type")
    public int taxType;

    @SerializedName("customer_tax_id")
    public String customerTaxId = "";

    @SerializedName("customer_branch")
    public String customerBranch = "";

    @SerializedName("customer_email")
    public String customerEmail;

    @SerializedName("customer_name")
    public String customerName = "";

    @SerializedName("customer_address")
    public String customerAddress = "";

    @SerializedName("customer_phone")
    public String customerPhone;

    @SerializedName("id_card")
    public String idCard;

    @SerializedName("issue_to")
    public int issueTo;

    @SerializedName("budgetary_relationship_unit_code")
    public String budgetaryRelationshipUnitCode;

    /**
     * Stamped with the current time in seconds when the object is built; Gson overwrites it when
     * the JSON has client_time.
     */
    @SerializedName("client_time")
    public long clientTime = TimeUtils.currentTimeSeconds();

    @SerializedName("uid")
    public long uid;

    @SerializedName("device_id")
    public long deviceId;

    @SerializedName("shop_tax_id")
    public String shopTaxId;

    @SerializedName("shop_register_no")
    public String shopRegisterNo;

    /**
     * Has no SerializedName, so Gson reads and writes it under its own field name.
     */
    public boolean originalCopy = false;

    // copies the base fields and the tax invoice number of src; a null src is ignored
    public void copyFrom(TaxInvoice src) {
        if (src == null) {
            return;
        }

        // mergeFrom comes from SyncEntity; customer, shop and status fields here keep their
        // current values.
        super.mergeFrom(src);
        taxInvoiceNo = src.taxInvoiceNo;
    }
}
