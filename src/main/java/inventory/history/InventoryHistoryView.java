/*
 * Adds to InventoryView the callback through which the presenter delivers each page of stock logs.
 */
package inventory.history;

import com.ixtefen.android.ocha.presentation.view.inventory.InventoryView;

import ingredient.IngredientStockLog;

import java.util.List;

public interface InventoryHistoryView extends InventoryView {
    void showStockLogs(List<IngredientStockLog> logs);
}
