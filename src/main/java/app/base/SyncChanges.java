/*
 * Gson payload of one sync batch with one list per synced kind: items with prices and tiles, grid
 * pages and cells, categories, ingredients with units, stocks, restocks and stock logs, modifier
 * sets, options and item links, discounts, taxes, areas, tables, members and orders. It holds no
 * logic, and any list the JSON omits stays null, so readers must check each one before iterating.
 */
package app.base;

import app.common.table.AreaData;
import app.common.table.TableShape;
import app.grid.model.CartUpdateResult;
import app.grid.model.GridPageItem;
import app.item.Item;
import app.item.ItemPrice;
import app.item.ItemTile;
import app.member.model.MemberAccountInfo;
import app.model.discount.Discount;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.google.gson.annotations.SerializedName;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;
import ingredient.IngredientStockLog;
import ingredient.Stock;
import ingredient.StockAdjustment;
import ingredient.UnitConversion;
import menu.category.Category;
import tax.model.Tax;

import java.util.List;

public class SyncChanges {
    @SerializedName("items")
    public List<Item> items;

    @SerializedName("item_prices")
    public List<ItemPrice> itemPrices;

    @SerializedName("item_tiles")
    public List<ItemTile> itemTiles;
    @SerializedName("grid_pages")
    public List<GridPageItem> gridPages;
    /**
     * The grid_cells key is read into CartUpdateResult objects, not a separate cell type.
     */
    @SerializedName("grid_cells")
    public List<CartUpdateResult> gridCells;
    @SerializedName("categories")
    public List<Category> categories;
    /**
     * item_ingredients holds IngredientConsumption entries, while the ingredients list below holds
     * the Ingredient records themselves.
     */
    @SerializedName("item_ingredients")
    public List<IngredientConsumption> itemIngredients;
    @SerializedName("ingredients")
    public List<Ingredient> ingredients;
    @SerializedName("ingredient_units")
    public List<UnitConversion> ingredientUnits;
    @SerializedName("ingredient_stocks")
    public List<Stock> ingredientStocks;
    /**
     * The ingredient_restocks key is read as StockAdjustment entries.
     */
    @SerializedName("ingredient_restocks")
    public List<StockAdjustment> ingredientRestocks;
    @SerializedName("ingredient_stock_logs")
    public List<IngredientStockLog> ingredientStockLogs;

    @SerializedName("mod_sets")
    public List<ModifierSet> modSets;
    @SerializedName("mod_options")
    public List<ModifierOption> modOptions;
    /**
     * item_mod_sets holds ItemModifierLink entries, kept apart from the modifier sets and options
     * above.
     */
    @SerializedName("item_mod_sets")
    public List<ItemModifierLink> itemModSets;

    @SerializedName("discounts")
    public List<Discount> discounts;

    @SerializedName("taxes")
    public List<Tax> taxes;

    @SerializedName("areas")
    public List<AreaData> areas;
    @SerializedName("tables")
    public List<TableShape> tables;

    /**
     * Members arrive as MemberAccountInfo, the same type MemberRepository works with.
     */
    @SerializedName("members")
    public List<MemberAccountInfo> members;

    @SerializedName("orders")
    public List<OrderDraft> orders;
}
