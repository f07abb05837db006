package itemrepo;

import java.util.List;

import ingredient.IngredientConsumption;

import rx.d_2;

import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;

/**
 * Looks up, saves and flags ModifierSet items, and looks up their option links.
 */
public interface ItemRepository {

  d_2<List<IngredientConsumption>> searchByName(String searchString);

  d_2<ModifierSet> getCurrentItem();

  /**
   * When forceRefresh is true the cached result is passed over.
   */
  d_2<List<ModifierSet>> getAllItems(boolean forceRefresh);

  d_2<List<ModifierSet>> getItemsByFlag(boolean flag);

  d_2<ModifierSet> getItemByCode(String code);

  /**
   * When createIfMissing is true a missing code yields a new item instead of nothing.
   */
  d_2<ModifierSet> findOrCreateItem(String code, boolean createIfMissing);

  d_2<ModifierSet> saveItem(ModifierSet item);

  d_2<List<ModifierSet>> saveItems(List<ModifierSet> items);

  d_2<List<ItemModifierLink>> getItemOptions(String itemId, boolean forceRefresh);

  d_2<Boolean> updateItemFlag(ModifierSet item, boolean flag);
}
