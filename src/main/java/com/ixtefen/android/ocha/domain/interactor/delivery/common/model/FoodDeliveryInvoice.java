/*
 * Invoice details reached through IxreVexData.getExtraFoodyData under the "extra_foody" key. They
 * cover an order id, a serial, VAT status and company details, and a nested customer receipt. The
 * receipt holds total lines, each with two labels and an amount.
 */
package com.ixtefen.android.ocha.domain.interactor.delivery.common.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class FoodDeliveryInvoice extends SyncEntity {

    @SerializedName(value="device_id")
    private long deviceId;

    @SerializedName(value="uid")
    private long uid;

    @SerializedName(value="fd_order_id")
    private long fdOrderId;

    @SerializedName(value="status")
    private int status;

    @SerializedName(value="client_time")
    private long clientTime;

    @SerializedName("fd_serial")
    private String fdSerial;

    @SerializedName("fd_vat_status")
    private int fdVatStatus;

    @SerializedName("fd_vat_tax_number")
    private String fdVatTaxNumber;

    @SerializedName("fd_vat_company_name")
    private String fdVatCompanyName;

    @SerializedName("fd_vat_address")
    private String fdVatAddress;

    /**
     * Null when the key is absent, so callers must check it before calling getSubTotalTotal.
     */
    @SerializedName("customer_receipt")
    private ReceiptTotals customerReceipt;

    public final ReceiptTotals getCustomerReceipt() {
        return customerReceipt;
    }

    public final int getFdVatStatus() {
        return fdVatStatus;
    }

    public static final class ReceiptTotals implements Serializable {

        /**
         * Bound to "subtotal_total"; the list can be null, and its order is the order given in the
         * JSON.
         */
        @SerializedName("subtotal_total")
        private List<ReceiptTotalLine> subTotalTotal;

        public final List<ReceiptTotalLine> getSubTotalTotal() {
            return subTotalTotal;
        }
    }

    public static final class ReceiptTotalLine implements Serializable {

        @SerializedName("text")
        private String text;

        @SerializedName("text_en")
        private String textEn;

        /**
         * Kept as a String, so no numeric parsing happens here and a caller needing arithmetic
         * must parse it.
         */
        @SerializedName("amount")
        private String amount;

        public final String getAmount() {
            return amount;
        }

        public final String getText() {
            return text;
        }

        public final String getTextEn() {
            return textEn;
        }
    }
}
