/*
 * Gson-mapped catalogue item whose serialized fields come from the server, plus transient links to
 * stock, prices, tile, category, printer, ingredients and modifier sets that are filled locally.
 * copy() builds a detached duplicate and updateFrom takes server values. The price queries scan
 * prices to pick the default, count active entries or rebuild the deliveryType bit mask.
 * supportsDeliveryNow and supportsStandardPrice read that mask, so updateDeliveryTypes has to run
 * after prices change for them to reflect the current list.
 */
package app.item;

import app.base.SyncEntity;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;
import app.printer.ItemPrinter;
import app.stock.StockUnit;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemType;
import com.google.gson.annotations.SerializedName;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;
import menu.category.Category;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Item extends SyncEntity {

    @SerializedName("stock_type")
    public int stockType;

    @SerializedName("name")
    public String name;

    @SerializedName("stock_unit_cid")
    public String unitCid;  // 存库id

    @SerializedName("category_cid")
    public String categoryId;

    @SerializedName("description")
    public String description;

    /**
     * Gson runs the public no-arg constructor, so this default stays in place when item_type is
     * absent from the JSON.
     */
    @SerializedName("item_type")
    public int itemType = ItemType.ITEM_TYPE_NORMAL.id;

    @SerializedName("delivery_types")
    public int deliveryType;

    /**
     * Gson skips transient fields, so these stay null until local code fills them.
     */
    public transient StockUnit stock;

    public transient List<ItemPrice> prices;

    public transient Category category;

    public transient ItemTile tile;

    public transient ItemPrinter printer;

    public transient List<IngredientConsumption> ingredients; // 本地使用

    public transient List<Ingredient> ingredientPacks; // 本地使用

    public transient List<ItemModifierLink> modSets; // 本地使用

    public transient List<ModifierSet> modOptions; // 本地使用

    public transient DeliveryUnavailable deliveryUnavailable;//配送失效

    public transient String parentId;

    public Item() {

    }

    /**
     * Copies nested stock, tile, prices, category, ingredients, packs and modifier entries into
     * new objects. The printer and deliveryUnavailable references are shared with the source, so
     * changes to them show in both items.
     */
    public Item copy() {
        Item target = new Item();
        target.copyFrom(this);
        target.name = name;
        target.categoryId = categoryId;
        target.stockType = stockType;
        target.description = description;
        target.itemType = itemType;
        target.unitCid = unitCid;
        target.deliveryType = deliveryType;

        if (stock != null) {
            target.stock = stock.copy();
        }

        if (tile != null) {
            target.tile = tile.copy();
        }

        if (prices != null) {
            target.prices = new ArrayList<>();
            for (ItemPrice price : prices) {
                target.prices.add(new ItemPrice(price));
            }
        }
        if (category != null) {
            target.category = new Category(category);
        }
        target.printer = printer;

        if (ingredients != null) {
            target.ingredients = new ArrayList<>();
            for (IngredientConsumption t : ingredients) {
                // Built with the consumed amount first, then the remaining fields come from
                // copyFieldsFrom.
                IngredientConsumption temp = new IngredientConsumption(t.amountConsume);
                temp.copyFieldsFrom(t);
                target.ingredients.add(temp);
            }
        }

        if (ingredientPacks != null) {
            target.ingredientPacks = new ArrayList<>();
            for (Ingredient t : ingredientPacks) {
                target.ingredientPacks.add(t.copy());
            }
        }

        if (modSets != null) {
            target.modSets = new ArrayList<>();
            for (ItemModifierLink t : modSets) {
                // Each link is created from its mod set client id, and copyFrom2 copies the rest.
                ItemModifierLink temp = new ItemModifierLink(t.modSetClientId);
                temp.copyFrom2(t);
                target.modSets.add(temp);
            }
        }

        if (modOptions != null) {
            target.modOptions = new ArrayList<>();
            for (ModifierSet t : modOptions) {
                // Each modifier set passes through both its copy constructor and copyFrom.
                ModifierSet temp = new ModifierSet(t);
                temp.copyFrom(t);
                target.modOptions.add(temp);
            }
        }
        target.deliveryUnavailable = deliveryUnavailable;
        return target;
    }

    /**
     * Takes the server's copy of this item: the sync fields through mergeFrom, then the item's own
     * fields. Nested prices, tile, printer and ingredients are merged separately by the caller.
     */
    public void updateFrom(Item newObj) {
        super.mergeFrom(newObj);
        this.name = newObj.name;
        this.categoryId = newObj.categoryId;
        this.stockType = newObj.stockType;
        this.description = newObj.description;
        this.itemType = newObj.itemType;
        this.unitCid = newObj.unitCid;
        this.deliveryType = newObj.deliveryType;
    }

    /**
     * Returns the first delivery-now price in list order without checking enabled or isActive,
     * unlike the counting methods. Returns null when there is none or when prices is null.
     */
    public ItemPrice getDefaultPrice() {
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price.isDeliveryNow()) {
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same selection as getDefaultPrice but returns only the amount.
     */
    public BigDecimal getDefaultPriceAmount() {
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price.isDeliveryNow()) {
                    return price.price;
                }
            }
        }
        return null;
    }

    /**
     * Counts prices that are both enabled and active, whatever their type.
     */
    public int countActivePrices() {
        int count = 0;
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price.enabled && price.isActive) {
                    count++;
                }
            }
        }
        return count;
    }

    public int countActiveFixedOrVariablePrices() {
        int count = 0;
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price.enabled && price.isActive && price.isFixedOrVariable()) {
                    count++;
                }
            }
        }
        return count;
    }

    public ItemPrice getFirstFixedOrVariablePrice() {
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price.isFixedOrVariable() && price.enabled && price.isActive) {
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when prices is null, so callers can tell a missing
     * list from one with no matches.
     */
    public List<ItemPrice> getActiveFixedOrVariablePrices() {
        if (prices != null) {
            List<ItemPrice> fixedOrVariablePrices = new ArrayList<>();
            for (ItemPrice price : prices) {
                if (price.enabled && price.isActive && price.isFixedOrVariable()) {
                    fixedOrVariablePrices.add(price);
                }
            }
            return fixedOrVariablePrices;
        }
        return null;
    }

    /**
     * True only with at least two enabled, active fixed-or-variable prices; delivery-now prices
     * are not counted.
     */
    public boolean hasMultiplePrices() {
        return countActiveFixedOrVariablePrices() > 1;
    }

    /**
     * Requires one link that is both active and enabled.
     */
    public boolean hasActiveModSet() {
        if (modSets != null && modSets.size() > 0) {
            for (ItemModifierLink link : modSets) {
                if (link.isActive && link.enabled) {
                    return true;
                }
            }
        }
        return false;
    }

    // bit 1: standard (fixed or variable) price, bit 2: delivery-now price
    public synchronized void updateDeliveryTypes() {
        // The mask is reset first so it is rebuilt from the current prices alone. For example, one
        // enabled, active fixed price plus one such delivery-now price give 1 | 2 = 3, while
        // disabled or inactive prices add nothing.
        deliveryType = 0;
        if (prices != null) {
            for (ItemPrice price : prices) {
                if (price != null) {
                    if (price.enabled && price.isActive) {
                        if (price.isFixedOrVariable()) {
                            deliveryType = deliveryType | 1;
                        } else if (price.isDeliveryNow()) {
                            deliveryType = deliveryType | 2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests bit 2 of deliveryType, which is set either by updateDeliveryTypes or from the server's
     * delivery_types value.
     */
    public boolean supportsDeliveryNow() {
        return (deliveryType & 2) > 0;
    }

    public boolean supportsStandardPrice() {
        return (deliveryType & 1) > 0;
    }

    public boolean isWeighted() {
        return itemType == ItemType.ITEM_TYPE_WEIGHT.id;
    }
}
