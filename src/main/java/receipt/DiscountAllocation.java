/*
 * Pairs an order discount with the amount of it counted for one bill; the amount starts at zero
 * and is summed up.
 */
package receipt;

import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDiscount2;

import java.math.BigDecimal;

public class DiscountAllocation {
    public OrderDiscount2 discount;

    public BigDecimal amount = BigDecimal.ZERO;
}
