/*
 * Read-only cache contract: one asynchronous lookup of a value by key.
 */
package app.base;

import rx.Observable;

/**
 * A cache of T keyed by K that hands out one entry by its key.
 */
public interface BaseCache<T, K> {
    Observable<T> getById(K key);
}
