/*
 * Entry point to the reporting SDK. init attaches the SDK to the application and returns a config
 * builder, and start launches it and begins gathering common info. The three properties fetch
 * services from ServiceLocator, so they may be read only after initialization has registered those
 * services. Reading one earlier makes check throw.
 */
package hamster

import android.app.Application
import app.core.AppGlobals
import app.hamster2.CommonInfoMonitor
import app.hamster.config.ConfigBuilder
import app.hamster.config.WorkflowImpl
import app.info.AppInfoProvider
import app.network.client.ClientFactory
import app.ui.Collector
import com.dalveren.hamster.core.workflow.HamsterInit
import spear.service.ServiceLocator
import storage.Reporter

object HamsterFacade {

    /**
     * Attaching comes first; the returned WorkflowImpl is the caller's handle for configuration.
     */
    fun init(app: Application): ConfigBuilder {
        HamsterInit.attach(app)
        return WorkflowImpl()
    }

    fun start() {
        HamsterInit.startAsync()
        // Every report carries the device and app info that this gathers.
        CommonInfoMonitor.init()
    }

    fun stop() {
        HamsterInit.initSDK()
    }

    fun getConfig(): AppInfoProvider {
        return AppGlobals.tracker
    }

    val collector: Collector
        /**
         * @return 返回 Collector，但是必须在初始化之后获取，要不一定会报错，保证初始化逻辑之后
         */
        get() = check(Collector::class.java)

    val monitor: ClientFactory
        /**
         * 返回 Monitor，但是必须在初始化之后获取，要不一定会报错，保证初始化逻辑之后
         */
        get() = check(ClientFactory::class.java)

    val reporter: Reporter
        /**
         * @return 返回 Reporter，但是必须在初始化之后获取，要不一定会报错，保证初始化逻辑之后
         */
        get() = check(Reporter::class.java)

    /**
     * @param clazz 需要获取的类型
     * @return 返回的类型
     */
    private fun <T> check(clazz: Class<T>): T {
        // A missing service throws instead of returning null, so an early read fails at once with
        // the type's name in the message.
        val instance = ServiceLocator.getService(clazz)
        if (instance != null) {
            return instance
        }
        throw RuntimeException(
                "get " +
                        clazz.name +
                        " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector"
        )
    }
}
