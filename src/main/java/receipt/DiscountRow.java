/*
 * Presents an order discount's name and amount for display. A null discount yields an empty name
 * and a zero amount instead of failing.
 */
package receipt;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;

import java.math.BigDecimal;

public class DiscountRow {
    private OrderDiscount2 discount;
    private BigDecimal amount;

    public DiscountRow(OrderDiscount2 discount, BigDecimal amount) {
        this.discount = discount;
        this.amount = amount;
    }

    public String getName() {
        if (discount != null) {
            return discount.name;
        } else {
            return "";
        }
    }

    /**
     * Reads the discount's own discountedValue, and zero when there is no discount.
     */
    public BigDecimal getAmount() {
        if (discount != null) {
            return discount.discountedValue;
        } else {
            return BigDecimal.ZERO;
        }
    }
}
