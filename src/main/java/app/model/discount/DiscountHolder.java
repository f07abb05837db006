/*
 * Pairs a discount with a flag recording whether it was applied.
 */
package app.model.discount;

public class DiscountHolder {
    public Discount discount;

    public boolean applied;

}
