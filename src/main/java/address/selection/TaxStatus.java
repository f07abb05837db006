/*
 * Immutable pair of tax flags; tax counts as enabled when either VAT or individual tax is on, e.g.
 * (false, true) gives true.
 */
package address.selection;

import androidx.annotation.NonNull;

public class TaxStatus {
    public final boolean hasVatEnabled;
    public final boolean individualTaxEnabled;

    public TaxStatus(boolean hasVatEnabled, boolean individualTaxEnabled) {
        this.hasVatEnabled = hasVatEnabled;
        this.individualTaxEnabled = individualTaxEnabled;
    }

    public boolean isTaxEnabled() {
        return hasVatEnabled || individualTaxEnabled;
    }

    @NonNull
    @Override
    public String toString() {
        return "TaxStatus{" +
                "hasVATEnabled=" + hasVatEnabled +
                ", individualTaxEnabled=" + individualTaxEnabled +
                '}';
    }
}
