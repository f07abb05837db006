/*
 * Holds one tax row of a bill: the tax, its amount and whether it is shown as inclusive. The
 * natural order puts inclusive rows first and then orders rows by the tax's serverId.
 */
package receipt;

import androidx.annotation.NonNull;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderTax;

import java.math.BigDecimal;

public class TaxLine implements Comparable<TaxLine> {

    public OrderTax tax;

    public BigDecimal amount;

    public boolean isInclusive = false;

    @Override
    public int compareTo(@NonNull TaxLine t) {
        if (this.isInclusive) {
            if (t.isInclusive) {
                // both inclusive
            } else {
                // inclusive before exclusive
                return -1;
            }
        } else {
            if (t.isInclusive) {
                // exclusive after inclusive
                return 1;
            } else {
                // both exclusive
            }
        }

        // The serverId difference is cast to int, e.g. ids 12 and 5 give 7, so the row for 12
        // sorts after; rows of the same tax and kind compare equal.
        return (int)(this.tax.serverId - t.tax.serverId);
    }
}
