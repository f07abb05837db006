/*
 * A runtime error type for the no-stock case that takes only a message and no error code.
 */
package com.ixtefen.android.ocha.domain.exception

class NoStockException(
    message: String,
) : BaseRuntimeException(message)
