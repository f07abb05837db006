/*
 * Adds no members; it fixes DataView's data to the item lists that ManageRecipeItemsLayout
 * receives in showItems.
 */
package app.inventory.recipe;

import app.item.Item;
import app.mvp.DataView;

import java.util.List;

public interface StockItemView extends DataView<List<Item>> {
}
