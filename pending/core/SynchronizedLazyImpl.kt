/*
 * Computes a value once, on first read, with double-checked locking over a volatile field that
 * holds a marker until the value is stored. Reads after that skip the lock, and the initializer is
 * dropped once it has run.
 */
package core

import java.io.Serializable

internal class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : LazyValue<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = PrintHelper
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== PrintHelper) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The field is read again under the lock, because another thread may have stored the
            // value after the first check.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== PrintHelper) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    // If the initializer throws, the field keeps the marker, so a later read calls
                    // the initializer again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== PrintHelper

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = AirpayDynamicView(value)
}
