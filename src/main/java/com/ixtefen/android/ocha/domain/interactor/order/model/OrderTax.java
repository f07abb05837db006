/*
 * Describes one tax applied to an order: its tax client id, name, percent, per-item breakdown, and
 * int ids for the tax kind and price mode. It can be built from a configured Tax, and its helpers
 * classify the stored ids against the TaxType and TaxPriceType constants.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import tax.model.Tax;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class OrderTax extends OrderBase {
    @SerializedName("tax_cid")
    public String taxId;

    @SerializedName("name")
    public String name;

    @SerializedName("percent")
    public BigDecimal percent;

    @SerializedName("item_taxes")
    public List<OrderItemTax> itemTaxes;

    @SerializedName("tax_type")
    public int taxType;
    @SerializedName("price_type")
    public int priceType;

    public OrderTax(){}

    /**
     * Add is tested before included; any other stored id maps to PRICE_NA.
     */
    public TaxPriceType getTaxPriceType() {
        TaxPriceType priceTypeAdd = TaxPriceType.PRICE_ADD;
        if (priceType == priceTypeAdd.id) {
            return priceTypeAdd;
        }

        TaxPriceType priceTypeIncluded = TaxPriceType.PRICE_INCLUDED;
        if (priceType == priceTypeIncluded.id) {
            return priceTypeIncluded;
        }

        return TaxPriceType.PRICE_NA;
    }

    // Check server tax is service tax or not
    public boolean isServiceCharge() {
       return taxType == TaxType.TAX_SERVICE_CHARGE.id;
    }

    // Check server tax is taxable or not
    public boolean isTaxable() {
        // A tax counts as taxable when its type id equals one of these three TaxType ids.
        return taxType == TaxType.TAX_NORMAL.id ||
                taxType == TaxType.VAT.id ||
                taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id;
    }

    /**
     * Copies the identity, name, percent, pricing mode and type from the configured Tax; itemTaxes
     * is left unset.
     */
    public OrderTax(Tax tax) {
        this.taxId = tax.clientId;
        this.name = tax.name;
        this.percent = tax.percent;
        this.priceType = tax.pricingMode;
        this.taxType = tax.taxType;
    }

}
