/*
 * Caches the initializer's result on the first read of value; isInitialized and toString report
 * whether that has happened yet.
 */
package com.dalveren.hamster.base.extension

/**
 * A lazy value computed on first read without any locking: meant for values read from one thread,
 * or whose initializer may harmlessly run twice when two threads race on the first read.
 */
internal class FastLazyImpl<out T>(initializer: () -> T) : Lazy<T> {
    private var initializer: (() -> T)? = initializer
    /**
     * A separate flag is needed because a null result is a valid cached value.
     */
    private var computed = false
    private var _value: T? = null

    override val value: T
        get() {
            if (!computed) {
                // If the initializer throws, computed stays false and the next read runs the
                // initializer again.
                _value = initializer!!()
                computed = true
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = computed

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
