package app.cashdrawer.api;

import app.base.Repository;
import app.item.Item;

import java.util.List;

import rx.Observable;

/**
 * Repository of Item keyed by String; every query is delivered asynchronously as an Observable.
 */
public interface CashDrawerApi extends Repository<Item, String> {
    Observable<List<Item>> findByIds(List<String> ids);

    Observable<List<Item>> findByKeyword(String key, int index);

    Observable<List<Item>> findAll();

    Observable<List<Item>> searchByKeyword(String key, int index, boolean flag);

    Observable<List<Item>> findByCode(String key);

    Observable<List<Item>> findAllCached();

    Observable<List<Item>> searchByKeywordAndStatus(String key, int index, boolean flag);

    Observable<List<Item>> findByName(String key);

    /**
     * Emits the saved Item.
     */
    Observable<Item> saveSession(Item item);

}
