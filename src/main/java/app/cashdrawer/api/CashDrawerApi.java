/*
 * Declares an item repository on top of Repository keyed by String ids. Each lookup (by ids, by
 * category with a skip count, by name keyword, or all items) returns an rx Observable of item
 * lists, and saveItem emits the saved Item.
 */
package app.cashdrawer.api;

import app.base.Repository;
import app.item.Item;

import java.util.List;

import rx.Observable;

public interface CashDrawerApi extends Repository<Item, String> {
    Observable<List<Item>> findByIds(List<String> ids);

    Observable<List<Item>> fetchByCategory(String categoryId, int skip);

    Observable<List<Item>> findAll();

    Observable<List<Item>> observeCategoryPage(String categoryId, int skip, boolean includeHidden);

    Observable<List<Item>> findByNameLike(String keyword);

    Observable<List<Item>> findAllCached();

    Observable<List<Item>> findCategoryPage(String categoryId, int skip, boolean includeHidden);

    Observable<List<Item>> observeByCategory(String categoryId);

    Observable<Item> saveItem(Item item);

}
