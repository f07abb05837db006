/*
 * Contract for a keyed cache with reads, writes, bulk removal, clearing, explicit lock and unlock,
 * and memory trimming by a level.
 */
package app.cache;

public interface Cache<K, T> {
    T get(K key);

    T peek(K key);

    void put(K key, T value);

    void putWeak(K key, T value);

    void remove(K key);

    void removeAll(Iterable<K> keys);

    void clear();

    void lock();

    void unlock();

    void trimMemory(int level);
}
