package app.compat

import app.random.PerThreadRandom
import app.random.RandomSource
import java.lang.reflect.Method

open class ThrowableCompat {

    /**
     * Looked up once, on first use; either method stays null when the runtime lacks it.
     */
    private object ThrowableMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            addSuppressedMethod = throwableMethods.firstOrNull {
                // Picks the single-argument Throwable overload by exact parameter type.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }

    /**
     * Adds [exception] to the suppressed exceptions of [cause] through reflection,
     * doing nothing when the runtime has no `addSuppressed` method.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Each call returns a new PerThreadRandom; subclasses may override.
     */
    open fun createTracker(): RandomSource {
        return PerThreadRandom()
    }
}
