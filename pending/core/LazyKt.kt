package core

/**
 * Creates a [LazyValue] whose value is computed by [initializer] on first access, synchronized.
 */
public fun <T> lazy(initializer: () -> T): LazyValue<T> = SynchronizedLazyImpl(initializer)
