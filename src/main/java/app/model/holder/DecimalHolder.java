/*
 * Keeps the amount as a BigDecimal, so cash values avoid floating-point rounding.
 */
package app.model.holder;

import java.math.BigDecimal;

/**
 * Posted when the default starting cash amount of the cash drawer changes.
 */
public class DecimalHolder extends ValueHolder<BigDecimal> {

    public DecimalHolder(BigDecimal value) {
        super(value);
    }
}
