/*
 * A runtime error type that carries an integer error code alongside its message.
 */
package com.ixtefen.android.ocha.domain.exception

class ClientException(
    errorCode: Int,
    message: String,
) : BaseRuntimeException(errorCode, message)
