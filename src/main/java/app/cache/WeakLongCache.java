/*
 * Weak-reference cache keyed by primitive long through greenDAO's LongHashMap, so entries do not
 * stop their values from being collected and reads may return null. The boxed Cache methods unbox
 * and forward: get to getLocked, peek to getUnlocked, put to putLocked, putWeak to putUnlocked.
 * removeAll, clear, remove and the Locked variants hold one ReentrantLock around map access; the
 * Unlocked variants and trimMemory do not, and lock and unlock expose that lock so callers can
 * wrap the unguarded calls.
 */
package app.cache;

import org.greenrobot.greendao.internal.LongHashMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class WeakLongCache<T> implements Cache<Long, T> {
    private final LongHashMap<Reference<T>> map = new LongHashMap<>();
    private final ReentrantLock mutex = new ReentrantLock();

    public void removeAll(Iterable<Long> keys) {
        this.mutex.lock();

        try {
            Iterator<Long> iterator = keys.iterator();

            while (iterator.hasNext()) {
                // Unboxing throws NullPointerException for a null element; finally still releases
                // the lock, and keys before it stay removed.
                long key = iterator.next();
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

    public T getLocked(long key) {
        Reference<T> value;
        this.mutex.lock();

        try {
            value = this.map.get(key);
        } finally {
            this.mutex.unlock();
        }

        // Dereferenced after unlocking; a missing key and a collected value both give null.
        return value != null ? value.get() : null;
    }

    // Does not take the lock.
    public T getUnlocked(long key) {
        Reference<T> value = map.get(key);
        return value != null ? value.get() : null;
    }

    public void putLocked(long key, T value) {
        this.mutex.lock();

        try {
            this.map.put(key, new WeakReference<>(value));
        } finally {
            this.mutex.unlock();
        }
    }

    public void remove(Long key) {
        this.mutex.lock();

        try {
            this.map.remove(key);
        } finally {
            this.mutex.unlock();
        }

    }

    /**
     * Passes level to reserveRoom without the lock, so it must not race with other writers.
     */
    public void trimMemory(int level) {
        this.map.reserveRoom(level);
    }

    public T get(Long key) {
        // A null key fails on unboxing before any lock is taken.
        return this.getLocked(key);
    }

    public T peek(Long key) {
        return this.getUnlocked(key);
    }

    public void put(Long key, T value) {
        this.putLocked(key, value);
    }

    // Does not take the lock.
    public void putUnlocked(long key, T value) {
        // Unguarded write; when other threads use the cache, the caller must hold lock() around
        // it.
        map.put(key, new WeakReference<>(value));
    }

    public void putWeak(Long key, T value) {
        this.putUnlocked(key, value);
    }

    public void lock() {
        this.mutex.lock();
    }

    public void unlock() {
        this.mutex.unlock();
    }
}
