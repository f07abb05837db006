/*
 * Declares asynchronous access to ModifierSet items and their ItemModifierLink options, with every
 * call returning an rx Observable. It covers lookups by code or flag, a name search that yields
 * IngredientConsumption lists, saves and a flag update.
 */
package itemrepo;

import java.util.List;

import ingredient.IngredientConsumption;

import rx.Observable;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;

public interface ItemRepository {

  Observable<List<IngredientConsumption>> searchByName(String searchString);

  Observable<ModifierSet> getCurrentItem();

  Observable<List<ModifierSet>> getAllItems(boolean forceRefresh);

  Observable<List<ModifierSet>> getItemsByFlag(boolean flag);

  Observable<ModifierSet> getItemByCode(String code);

  Observable<ModifierSet> findOrCreateItem(String code, boolean createIfMissing);

  Observable<ModifierSet> saveItem(ModifierSet item);

  Observable<List<ModifierSet>> saveItems(List<ModifierSet> items);

  Observable<List<ItemModifierLink>> getItemOptions(String itemId, boolean forceRefresh);

  Observable<Boolean> updateItemFlag(ModifierSet item, boolean flag);
}
