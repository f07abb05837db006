/*
 * Returns a Lazy backed by FastLazyImpl around the given initializer.
 */
package com.dalveren.hamster.base.extension

fun <T> lazy(initializer: () -> T): Lazy<T> = FastLazyImpl(initializer)
