/*
 * Keeps values behind weak references in a HashMap, so entries do not keep their values alive and
 * a read can yield null once a value has been collected. removeAll, clear, get, put and remove
 * hold one ReentrantLock around their map access; putWeak and peek do not. lock and unlock expose
 * that same lock, so a caller can group several calls, including the unguarded ones, into one
 * critical section.
 */
package app.cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHashCache<K, T> implements Cache<K, T> {
    private final HashMap<K, Reference<T>> map = new HashMap<>();
    /**
     * Reentrant, so a thread that already called lock() can still use get, put or remove without
     * blocking on itself.
     */
    private final ReentrantLock mutex = new ReentrantLock();

    public void removeAll(Iterable<K> keys) {
        this.mutex.lock();

        try {
            Iterator<K> iterator = keys.iterator();

            while (iterator.hasNext()) {
                K key = iterator.next();
                this.map.remove(key);
            }
        } finally {
            this.mutex.unlock();
        }

    }

    public void clear() {
        this.mutex.lock();

        try {
            this.map.clear();
        } finally {
            this.mutex.unlock();
        }

    }

    public T get(K key) {
        Reference<T> value;
        this.mutex.lock();

        try {
            value = this.map.get(key);
        } finally {
            this.mutex.unlock();
        }

        // The reference is dereferenced after unlocking; a missing key and a collected value both
        // return null.
        return value != null ? value.get() : null;
    }

    public void put(K key, T value) {
        this.mutex.lock();

        try {
            map.put(key, new WeakReference<>(value));
        } finally {
            this.mutex.unlock();
        }
    }

    public void remove(K key) {
        this.mutex.lock();

        try {
            map.remove(key);
        } finally {
            this.mutex.unlock();
        }

    }

    // Does not take the lock.
    public void putWeak(K key, T value) {
        // Unlike put, this write runs outside the mutex, so use from several threads needs lock()
        // held around it.
        map.put(key, new WeakReference<>(value));
    }

    /**
     * Does nothing; level is ignored.
     */
    public void trimMemory(int level) {
    }

    // Does not take the lock.
    public T peek(K key) {
        Reference<T> value = map.get(key);
        return value != null ? value.get() : null;
    }

    public void lock() {
        this.mutex.lock();
    }

    public void unlock() {
        this.mutex.unlock();
    }
}
