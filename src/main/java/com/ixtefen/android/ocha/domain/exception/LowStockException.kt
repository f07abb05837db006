/*
 * A runtime error type that takes only a message; unlike the coded exceptions, it passes no error
 * code.
 */
package com.ixtefen.android.ocha.domain.exception

class LowStockException(
    message: String,
) : BaseRuntimeException(message)
