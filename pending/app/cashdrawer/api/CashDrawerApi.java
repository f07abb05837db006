package app.cashdrawer.api;

import app.base.Repository;
import app.item.Item;

import java.util.List;

import rx.Observable;

/**
 * Repository of Item keyed by String; every query is delivered asynchronously as an Observable.
 */
public interface CashDrawerApi extends Repository<Item, String> {
    Observable<List<Item>> getItemsByIds(List<String> ids);

    Observable<List<Item>> getItemsByKey(String key, int index);

    Observable<List<Item>> getAllItems();

    Observable<List<Item>> searchItems(String key, int index, boolean flag);

    Observable<List<Item>> findItems(String key);

    Observable<List<Item>> loadItems();

    Observable<List<Item>> filterItems(String key, int index, boolean flag);

    Observable<List<Item>> queryItems(String key);

    /**
     * Emits the saved Item.
     */
    Observable<Item> saveSession(Item item);

}
