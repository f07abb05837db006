/*
 * Rx repository contract: load all, save a list, fetch one by key K.
 */
package app.base;

import java.util.List;

import rx.Observable;

public interface Repository<T, K> {
    Observable<List<T>> getAll();

    Observable<List<T>> saveAll(List<T> list);

    Observable<T> getById(K key);
}
