/*
 * A network error type that keeps the error code and message it passes to NetworkException.
 */
package com.ixtefen.android.ocha.domain.exception

class HostErrorException(
    errorCode: Int,
    message: String,
) : NetworkException(errorCode, message)
