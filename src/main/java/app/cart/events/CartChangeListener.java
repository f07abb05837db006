/*
 * Declares callbacks for cart list changes: changed ranges, single removals, moves, full resets,
 * and a query for pending changes.
 */
package app.cart.events;

public interface CartChangeListener{
    void onItemRangeChanged(int positionStart, int itemCount);
    void onItemRemoved(int position);
    boolean hasPendingChanges();
    void onDataReset();
    void onItemRangeMoved(int fromPosition, int toPosition);
}
