/*
 * Maps exceptions from a network call to integer error codes through the toErrorCode extension,
 * which callers reach by importing it from this object. Anything unmatched yields 16.
 */
package app.network

import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLProtocolException
import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

object NetworkErrorMapper {

    /**
     * 根据exception转为网络错误码
     */
    fun Exception.toErrorCode(): Int {
        // when takes the first matching branch, so subclasses must come before their parents: the
        // four socket subtypes precede SocketException, and the three SSL subtypes precede
        // SSLException. For example, an SSLHandshakeException gives 11, not 10.
        return when (this) {
            is BindException -> 17
            is ConnectException -> 1
            is NoRouteToHostException -> 3
            is PortUnreachableException -> 4
            is SocketException -> 6
            is HttpRetryException -> 2
            is ProtocolException -> 5
            is SocketTimeoutException -> 7
            is UnknownHostException -> 8
            is UnknownServiceException -> 9
            is ConnectionShutdownException -> 14
            is StreamResetException -> 15
            is SSLHandshakeException -> 11
            is SSLKeyException -> 13
            is SSLProtocolException -> 12
            is SSLException -> 10
            else -> 16
        }
    }
}
