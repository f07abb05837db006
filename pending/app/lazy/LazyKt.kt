/*
 * Creates lazily initialized values by wrapping the initializer in SynchronizedLazy.
 */
package app.lazy

import core.LazyValue

fun <T> lazy(initializer: () -> T): LazyValue<T> = SynchronizedLazy(initializer)
