package app.cart.pricing;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;

import tax.model.Tax;

import java.util.List;

public class TaxInfo {
    public boolean taxEnabled;
    public List<Tax> taxes;
    public List<Tax> otherTaxes;
    public Tax taxItem;
    public Tax addPriceTax;

    /**
     * False when there is no add-price tax, when it is inactive, or when its price type is not
     * PRICE_ADD.
     */
    public boolean hasActiveAddPriceTax() {
        return addPriceTax != null && addPriceTax.isActive && addPriceTax.getPriceType() == TaxPriceType.PRICE_ADD;
    }
}
