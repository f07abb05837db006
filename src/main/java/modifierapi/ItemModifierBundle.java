/*
 * Maps the server's modifier payload keys onto a set and its related lists. It also builds that
 * payload from an in-memory ModifierSet by reusing the set's lists and flattening the ingredients
 * of its options.
 */
package modifierapi;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;

import com.google.gson.annotations.SerializedName;

import ingredient.IngredientConsumption;

import java.util.ArrayList;
import java.util.List;

/**
 * One modifier set as the server exchanges it: the set, its options, the items it is linked to and
 * the ingredients its options consume.
 */
public class ItemModifierBundle {
    @SerializedName("mod_set")
    public ModifierSet modifierSet;

    @SerializedName("mod_opts")
    public List<ModifierOption> options;

    @SerializedName("item_mod_sets")
    public List<ItemModifierLink> links;

    @SerializedName("item_ingredients")
    public List<IngredientConsumption> ingredients;

    /**
     * Packs a set for upload; the ingredients of all its options go into one list, each keeping its
     * option's client id as objectCid.
     */
    public static ItemModifierBundle fromModifierSet(ModifierSet set) {
        ItemModifierBundle bundle = new ItemModifierBundle();
        bundle.modifierSet = set;
        // options and links point at the set's own lists, so later changes to those lists show up
        // in the bundle.
        bundle.options = set.options;
        bundle.links = set.linkedItems;
        // When the set has no option list, ingredients stays null; with options but no
        // consumptions it is an empty list. For example, options with 2 and null consumptions give
        // 2 ingredients.
        if (set.options != null) {
            List<IngredientConsumption> ingredients = new ArrayList<>();
            for (ModifierOption option : set.options) {
                if (option.consumptions != null) {
                    ingredients.addAll(option.consumptions);
                }
            }
            bundle.ingredients = ingredients;
        }
        return bundle;
    }
}
