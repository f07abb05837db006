/*
 * Merges a modifier fetch response into the store through the repository's sync methods in
 * non-conflict mode, so locally marked or newer rows survive, and stores the server's data
 * version. For each usable bundle the set is merged first, then its options, links and
 * ingredients, and the merged sets are returned.
 */
package app.itemmodifier;

import app.model.holder.ModSetEvent;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierOption;
import app.model.modifier.ModifierSet;

import app.report.DataVersionKeys;
import app.report.SessionState;

import modifierapi.ItemModifierBundle;
import modifierapi.ItemModifierGetResponse;

import ingredient.IngredientConsumption;

import app.common.Logger2;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

class SyncResponseMapper implements Func1<ItemModifierGetResponse, List<ModifierSet>> {
    final NetworkSyncFunction function;
    final Long version;

    SyncResponseMapper(NetworkSyncFunction function, Long version) {
        this.function = function;
        this.version = version;
    }

    @Override
    public List<ModifierSet> call(final ItemModifierGetResponse response) {
        if (response != null && response.bundles != null && response.bundles.length >= 1) {
            List<ModifierSet> list = new ArrayList<>(response.bundles.length);
            for (ItemModifierBundle it : response.bundles) {
                if (it == null) continue;
                ModifierSet o = it.modifierSet;
                if (o == null || o.clientId == null) continue;
                // A null result means a disabled set with no local row; the bundle is skipped
                // along with its options, links and ingredients.
                ModifierSet d = function.repository.syncModifierSetFromNetwork(o, false);
                if (d == null) continue;
                List<ModifierOption> options = it.options;
                // Options are merged before the event and before ingredients, since display names
                // and the ingredient merge both read d.options.
                d.options = function.repository.syncOptionsFromNetwork(options, d.clientId, false);
                function.repository.updateDisplayNames(d);
                if (function.postEvent) {// post event for network request finished
                    // The event goes out only for the current session user and before links and
                    // ingredients are merged, so subscribers get the set with options but without
                    // linkedItems.
                    if (function.repository.userId == SessionState.getUserId()) {
                        function.repository.bus.post(new ModSetEvent(d, false));
                    }
                }
                List<ItemModifierLink> links = it.links;
                d.linkedItems = function.repository.syncItemSetsFromNetwork(links, d.clientId, false);
                List<IngredientConsumption> ingredients = it.ingredients;
                function.repository.syncIngredientsFromNetwork(d, ingredients, false);
                list.add(d);
            }
            // The version is saved only when it differs from the one requested, so the next
            // getAllItems fetch starts from it.
            if (response.version != version) { // store the changed data version
                function.repository.saveAmountRecord(DataVersionKeys.modifierVersionKey, response.version);
            }
            Logger2.info("ItemModifier load from NetWork with response version:%s ", response.version);
            return list;
        }
        // With no bundles, the version is stored only when the response reports no changes; a null
        // response stores nothing, and both cases emit null.
        if (response != null && response.hasNoChanges() && response.version != version) {
            function.repository.saveAmountRecord(DataVersionKeys.modifierVersionKey, response.version);
        }
        Logger2.info("ItemModifier load all data from Network with EMPTY response... No need to do anything");
        return null;
    }
}
