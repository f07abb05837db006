/*
 * Holds an OkHttp event listener factory and an interceptor together as one immutable value.
 */
package app.network.client

import okhttp3.EventListener
import okhttp3.Interceptor

class HttpClientConfig(
    val eventListenerFactory: EventListener.Factory,
    val interceptor: Interceptor
)
