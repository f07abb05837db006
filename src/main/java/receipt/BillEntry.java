/*
 * Holds one bill entry of one of four kinds. Each constructor sets only its own field and leaves
 * the other three null, so readers tell the kind by which field is non-null.
 */
package receipt;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderExtraFee;
import com.ixtefen.android.ocha.domain.interactor.order.model.PointsBalance;

public class BillEntry {

    public DiscountAllocation discount;

    public TaxLine tax;

    public OrderExtraFee extraFee;
    public PointsBalance memberDiscount;

    public BillEntry(DiscountAllocation discount) {
        this.discount = discount;
    }

    public BillEntry(TaxLine tax) {
        this.tax = tax;
    }

    public BillEntry(PointsBalance pointsBalance) {
        this.memberDiscount = pointsBalance;
    }

    public BillEntry(OrderExtraFee extraFee) {
        this.extraFee = extraFee;
    }
}
