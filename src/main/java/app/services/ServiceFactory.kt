/*
 * Hands out API clients built on the application context. Each property read constructs a new
 * instance instead of returning a cached one.
 */
package app.services

import android.content.Context
import app.api.EventApi
import app.api.SinkApi
import app.api.ValidatorApi
import app.context.AppContextHolder

class ServiceFactory(context: Context) {
    private val config: AppContextHolder = AppContextHolder(context)
    private val applicationContext = context.applicationContext
    val eventApi: EventApi
        get() = EventApi(applicationContext)
    val validatorApi: ValidatorApi
        get() = ValidatorApi(applicationContext)

    val sinkApi: SinkApi
        get() = SinkApi(applicationContext)
}
