/*
 * Synced tax definition with a name, percent, pricing mode, type and linked item taxes, serialized
 * through Gson names. Typed helpers turn the int codes into TaxPriceType answers and type checks.
 * mergeFrom extends the base merge to item taxes that share a client id.
 */
package tax.model;

import app.base.SyncEntity;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tax extends SyncEntity {
    public Tax() {
        super();
        // New taxes default to the normal tax type until a type is set.
        taxType = TaxType.TAX_NORMAL.id;
    }

    public Tax(Tax tax) {
        super(tax);
        this.name = tax.name;
        this.percent = tax.percent;
        this.pricingMode = tax.pricingMode;
        this.isActive = tax.isActive;
        this.taxType = tax.taxType;

        // The item tax list is shared with the source rather than copied, so changes through one
        // tax show in the other.
        this.itemTaxes = tax.itemTaxes;
    }

    @SerializedName("name")
    public String name;
    @SerializedName("percent")
    public BigDecimal percent;
    @SerializedName("price_type")
    public int pricingMode;
    @SerializedName("is_active")
    public boolean isActive;
    @SerializedName("item_taxes")
    public List<ItemTax> itemTaxes;
    @SerializedName("tax_type")
    public int taxType;

    @Override
    public void mergeFrom(SyncEntity o) {
        super.mergeFrom(o);

        if (o instanceof Tax) {
            Tax tax = (Tax) o;
            // Matching is by clientId. Incoming item taxes with no local match are not added, and
            // local ones without a match stay unchanged.
            if(itemTaxes != null && tax.itemTaxes != null){
                Map<String, ItemTax> itemTaxMap = new HashMap<>();
                for(ItemTax entity : tax.itemTaxes){
                    // If the incoming list repeats a clientId, the last entry wins.
                    itemTaxMap.put(entity.clientId, entity);
                }
                for(ItemTax entity : itemTaxes){
                    ItemTax newEntity = itemTaxMap.get(entity.clientId);
                    if(newEntity != null){
                        entity.mergeFrom(newEntity);
                    }
                }
            }
        }
    }

    public TaxPriceType getPriceType() {
        if (pricingMode == TaxPriceType.PRICE_INCLUDED.id) {
            return TaxPriceType.PRICE_INCLUDED;
        } else if (pricingMode == TaxPriceType.PRICE_ADD.id) {
            return TaxPriceType.PRICE_ADD;
        }
        // Any pricingMode other than the included or add ids maps to PRICE_NA.
        return TaxPriceType.PRICE_NA;
    }

    public boolean isHouseholdTax() {
        return taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id;
    }

    public boolean isServiceCharge() {
        return taxType == TaxType.TAX_SERVICE_CHARGE.id;
    }

    /**
     * Service charges are excluded, so only the normal, VAT and household types count as taxable.
     */
    public boolean isTaxable() {
        return taxType == TaxType.TAX_NORMAL.id
                || taxType == TaxType.VAT.id
                || taxType == TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id;
    }

    public boolean isVat() {
        return taxType == TaxType.VAT.id;
    }

    public void setPriceType(TaxPriceType type) {
        pricingMode = type.id;
    }
}
