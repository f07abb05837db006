/*
 * Gson container that bundles one item with its prices, variable prices, tile, printer,
 * ingredients, ingredient packs, modifier links, taxes, delivery-unavailability record and pending
 * updates as they are delivered together. Any key absent from the JSON leaves its field null.
 */
package app.item;

import app.model.modifier.ItemModifierLink;
import app.printer.ItemPrinter;
import com.google.gson.annotations.SerializedName;
import ingredient.IngredientConsumption;
import ingredient.IngredientDetail;
import tax.model.ItemTax;

import java.util.List;

public class ItemDetail {


    @SerializedName("item")
    public Item item;

    /**
     * Fixed and variable prices arrive under separate keys.
     */
    @SerializedName("item_prices")
    public List<ItemPrice> itemPrices;

    @SerializedName("variable_item_prices")
    public List<ItemPrice> variablePrices;

    @SerializedName("item_tile")
    public ItemTile tile;

    @SerializedName("item_printer")
    public ItemPrinter printer;

    @SerializedName("item_ingredients")
    public List<IngredientConsumption> ingredients;

    @SerializedName("ingredient_packs")
    public List<IngredientDetail> ingredientPacks;

    @SerializedName("item_mod_sets")
    public List<ItemModifierLink> modSets;

    @SerializedName("item_taxes")
    public List<ItemTax> taxes;

    @SerializedName("delivery_unavailable_record")
    public DeliveryUnavailable deliveryUnavailable;

    @SerializedName("item_pending_updates")
    public List<ItemPendingUpdate> pendingUpdates;
}
