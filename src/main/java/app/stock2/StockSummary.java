/*
 * Two flags that StockSummaryLoader computes from one ingredient-list emission; both default to
 * false.
 */
package app.stock2;

public class StockSummary {
    public boolean hasActive;
    public boolean hasLowStock;
}
