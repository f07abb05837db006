package app.lazy

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import core.LazyValue

internal class SynchronizedLazy<out T>(private val initializer: () -> T) : LazyValue<T>, Serializable {
    @Volatile private var _value: Any? = UninitializedValue.INSTANCE
    private val hasInit = AtomicBoolean(false)

    override val value: T get() {
        if(_value !== UninitializedValue.INSTANCE) {
            return _value as T
        }
        // Only the thread that wins this flag runs the initializer; if it throws, the flag is
        // cleared so that a later reader can try again.
        if(hasInit.compareAndSet(false, true)) {
            try {
                _value = initializer()
            } catch (e: Throwable) {
                hasInit.set(false)
                throw e
            }
        }
        // Other threads wait until the initializing thread has stored the value, and retry if it failed
        while(_value === UninitializedValue.INSTANCE && hasInit.get());
        if(_value === UninitializedValue.INSTANCE) return value
        return _value as T
    }

    /**
     * Reading toString forces initialization.
     */
    override fun toString(): String = value.toString()

    fun writeReplace(): Any = Placeholder(value)
}
