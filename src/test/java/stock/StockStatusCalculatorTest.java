/*
 * Builds one stock-tracked item whose prices each carry a single ingredient stock, then asks
 * StockStatusCalculator.INSTANCE for its status as prices are added and removed. One call passes a
 * map of replacement stocks keyed by ingredient clientId, and the last one turns tracking off.
 */
package stock;

import static org.junit.Assert.assertEquals;

import app.item.Item;
import app.item.ItemPrice;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemStockType;
import com.ixtefen.android.ocha.domain.interactor.ingredient.StockStatus;

import ingredient.Ingredient;
import ingredient.Stock;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/** An item's stock status comes from its ingredients: any low one makes it low, else any empty one makes it out. */
public class StockStatusCalculatorTest {

    /**
     * Remain and low levels go in as strings, and every price gets its own fresh ingredient.
     */
    private static ItemPrice priceWithStock(String remain, String low) {
        ItemPrice price = new ItemPrice();
        price.stock = new Ingredient("milk", null, remain, low);
        return price;
    }

    @Test
    public void lowStockWinsOverNoStockAndOnlyTrackedItemsAreChecked() {
        Item item = new Item();
        item.stockType = ItemStockType.ITEM_TRACK_STOCK.id;
        item.prices = new ArrayList<>();
        item.prices.add(priceWithStock("0", "5"));
        item.prices.add(priceWithStock("10", "5"));
        // Remains 0 and 10 against low 5 give one empty ingredient and no low one, so NO_STOCK.
        assertEquals(StockStatus.NO_STOCK, StockStatusCalculator.INSTANCE.resolveStockStatus(item, null));

        item.prices.add(priceWithStock("3", "5"));
        // Remain 3 is under low 5, so LOW_STOCK wins even though the empty ingredient is still
        // there.
        assertEquals(StockStatus.LOW_STOCK, StockStatusCalculator.INSTANCE.resolveStockStatus(item, null));

        // A stock given for an ingredient replaces the ingredient's own: the empty one is refilled.
        Ingredient empty = item.prices.get(0).stock;
        // Drops the low price, leaving only the empty ingredient and the one with 10.
        item.prices.remove(2);
        Stock refilled = new Stock(empty.clientId, "8", "5");
        assertEquals(StockStatus.ENOUGH, StockStatusCalculator.INSTANCE.resolveStockStatus(item,
                Collections.singletonMap(empty.clientId, refilled)));

        item.prices.add(priceWithStock("0", "5"));
        // An empty ingredient is back, but an ITEM_NA item is not checked, so the status stays
        // ENOUGH.
        item.stockType = ItemStockType.ITEM_NA.id;
        assertEquals(StockStatus.ENOUGH, StockStatusCalculator.INSTANCE.resolveStockStatus(item, null));
    }
}
