/*
 * Mutable event built by one of two factories. Each factory fills exactly one of item or items and
 * leaves the other fields null.
 */
package app.model.holder;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;

import java.util.List;

/**
 * Posted when delivery carts changed: either one cart ({@link #item}) or a list ({@link #items}).
 * {@link #selectedItems} holds carts that were cancelled along with the change.
 */
public class CartSelection {
    public IxreVex item;
    public List<IxreVex> items;
    /**
     * Neither factory sets this; a sender assigns it after construction, and it stays null
     * otherwise.
     */
    public List<IxreVex> selectedItems;

    public static CartSelection ofItem(IxreVex item) {
        CartSelection selection = new CartSelection();
        selection.item = item;
        return selection;
    }

    public static CartSelection ofItems(List<IxreVex> items) {
        CartSelection selection = new CartSelection();
        selection.items = items;
        return selection;
    }
}
