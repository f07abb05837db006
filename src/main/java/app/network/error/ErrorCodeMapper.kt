/*
 * Maps I/O exceptions to numeric error codes and records them for network metrics. fillNetInfo
 * copies the exception's message, its cause's message and a code from toErrorCode into a
 * NetworkRequestMetrics object. isNetworkError separately reports whether an exception belongs to
 * a fixed set of connectivity and TLS failure types.
 */
package app.network.error

import app.dalnevia.NetworkRequestMetrics

import java.io.IOException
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

object ErrorCodeMapper {
    // Subclasses are matched before their parent exception types.
    private fun toErrorCode(e: Exception): Int {
        // The first matching branch wins, so the order sets the code. For example, a BindException
        // is also a SocketException, so it gets 17 rather than 6, and an SSLHandshakeException
        // gets 11 rather than 10. Any type not listed falls through to 16.
        return when {
            (e is BindException) -> 17
            (e is ConnectException) -> 1
            (e is NoRouteToHostException) -> 3
            (e is PortUnreachableException) -> 4
            (e is SocketException) -> 6
            (e is HttpRetryException) -> 2
            (e is ProtocolException) -> 5
            (e is SocketTimeoutException) -> 7
            (e is UnknownHostException) -> 8
            (e is UnknownServiceException) -> 9
            (e is ConnectionShutdownException) -> 14
            (e is StreamResetException) -> 15
            (e is SSLHandshakeException) -> 11
            (e is SSLKeyException) -> 13
            (e is SSLProtocolException) -> 12
            (e is SSLException) -> 10
            else -> 16
        }
    }

    @JvmStatic
    fun fillNetInfo(exception: IOException, netInfo: NetworkRequestMetrics) {
        // All three fields are overwritten on every call. errorCause becomes null when the
        // exception has no cause.
        netInfo.errorMsg = exception.message
        netInfo.errorCause = exception.cause?.message
        netInfo.errorCode = toErrorCode(exception)
    }

    fun isNetworkError(e: Exception): Boolean {
        // Subclasses of the listed types also count, so BindException and PortUnreachableException
        // return true through SocketException. A ProtocolException or HttpRetryException returns
        // false.
        return (e is ConnectException) ||
                (e is NoRouteToHostException) ||
                (e is SocketException) ||
                (e is SocketTimeoutException) ||
                (e is UnknownHostException) ||
                (e is SSLException)
    }
}
