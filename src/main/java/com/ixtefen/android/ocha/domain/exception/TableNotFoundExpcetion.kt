/*
 * A runtime error type whose message defaults to a fixed table-not-found text when none is given.
 */
package com.ixtefen.android.ocha.domain.exception

class TableNotFoundExpcetion(
    message: String = "Table not found error",
) : BaseRuntimeException(message)
