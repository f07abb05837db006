package app.cart.pricing;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;

import tax.model.Tax;

import java.util.List;

public class TaxInfo {
    public boolean taxEnabled;
    public List<Tax> includedTaxList;
    public List<Tax> addedTaxList;
    public Tax householdTax;
    public Tax serviceFee;

    /**
     * False when there is no service fee, when it is inactive, or when its price type is not
     * PRICE_ADD.
     */
    public boolean hasServiceFee() {
        return serviceFee != null && serviceFee.isActive && serviceFee.getPriceType() == TaxPriceType.PRICE_ADD;
    }
}
