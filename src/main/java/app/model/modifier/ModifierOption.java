/*
 * Models one option inside a modifier set. Its name, price, sequence and set link are
 * Gson-serialized, while its ingredient consumptions and stock are transient and stay out of the
 * JSON. copyFrom builds a copy with its own consumption list. mergeFrom folds a remote option that
 * has the same client id into this one, matching consumptions by client id.
 */
package app.model.modifier;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.SyncEntity;
import app.report.AppLog;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;

public class ModifierOption extends SyncEntity {

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    public transient String modifierClientId = null;

    public transient List<IngredientConsumption> consumptions = null;

    public transient Ingredient stock = null;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("sequence")
    public int sequence;

    public ModifierOption() {
    }

    public ModifierOption(String name) {
        this.name = name;
    }

    public void copyFrom(ModifierOption option) {
        if (option == null) {
            return;
        }
        super.copyFrom(option);
        this.modSetClientId = option.modSetClientId;
        this.name = option.name;
        this.price = option.price;
        this.sequence = option.sequence;
        this.modifierClientId = option.modifierClientId;
        // Each consumption is rebuilt from its consume amount and then has its fields copied. The
        // copy's list therefore holds new objects rather than the source's entries. A null source
        // list leaves this option's list as it was.
        if (option.consumptions != null) {
            consumptions = new ArrayList<>();
            for (IngredientConsumption originIngredient : option.consumptions) {
                IngredientConsumption ingredient = new IngredientConsumption(originIngredient.amountConsume);
                ingredient.copyFieldsFrom(originIngredient);
                consumptions.add(ingredient);
            }
        }
        // Stock is shared by reference with the source option, not duplicated.
        this.stock = option.stock;
    }

    /**
     * Merges an option with the same client id into this one; returns false for any other option.
     */
    public boolean mergeFrom(ModifierOption newModifierOption) {
        if (newModifierOption == null || newModifierOption.clientId == null || !newModifierOption.clientId.equals(clientId)) {
            AppLog.debug(" No need to merge ModifierOptions with different ClientId. ");
            return false;
        }
        // The cast selects the SyncEntity overload, so the base sync fields merge first and this
        // method does not call itself again.
        mergeFrom((SyncEntity) newModifierOption);

        // A null or empty remote list leaves the local consumptions untouched, so a merge never
        // clears them.
        if (newModifierOption.consumptions != null && !newModifierOption.consumptions.isEmpty()) {
            if (consumptions != null && !consumptions.isEmpty()) {
                // The LinkedHashMap keeps the local order. Matched remote entries are merged in
                // place, and entries with unknown client ids are appended in remote order. For
                // example, local [a, b] and remote [b, c] give [a, b merged, c].
                Map<String, IngredientConsumption> localConsumptionMap = new LinkedHashMap<>();
                for (IngredientConsumption localConsumption : consumptions) {
                    localConsumptionMap.put(localConsumption.clientId, localConsumption);
                }

                for (IngredientConsumption remoteConsumption : newModifierOption.consumptions) {
                    final IngredientConsumption currentEntity = localConsumptionMap.get(remoteConsumption.clientId);
                    if (currentEntity == null) {
                        localConsumptionMap.put(remoteConsumption.clientId, remoteConsumption);
                    } else {
                        currentEntity.mergeFrom((SyncEntity) remoteConsumption);
                    }
                }
                final List<IngredientConsumption> mergedConsumptionList = new ArrayList<>();
                mergedConsumptionList.addAll(localConsumptionMap.values());
                consumptions = mergedConsumptionList;
            } else {
                // With no local consumptions, the remote list object itself is adopted, so both
                // options then share the same list.
                consumptions = newModifierOption.consumptions;
            }
        }
        return true;
    }

}
