/*
 * Registers lazy, reflection-based service factories with ServiceLocator. registerService skips
 * interfaces that are already registered. Otherwise it resolves the implementation class by name
 * and wraps its instantiation in a Callable that first checks assignability. It then registers
 * that Callable along with any callable the caller supplied. Failures are logged and yield null or
 * false instead of throwing.
 */
package app.service.loader

import com.dalveren.hamster.base.log.HamsterLog
import spear.service.ServiceLocator
import java.util.concurrent.Callable

object ServiceLoader {

    private fun <T> Class<T>.buildLoader(className: String): Callable<T?>? {
        return loadClass(className)?.let { clz ->
            object : Callable<T?> {

                override fun call(): T? = createWithCheck(clz)
            }
        }
    }

    private fun <T> Class<T>.createWithCheck(clzImpl: Class<*>): T? = if (isAssignableFrom(clzImpl)) {
        try {
            // Instantiation goes through the class's no-argument constructor, and any exception it
            // throws becomes a null result.
            clzImpl.newInstance() as? T
        } catch (e: Throwable) {
            HamsterLog.debug("SpearReflectHelper",
                "[createWithCheck] didn't match service:${clzImpl.simpleName}"
            )
            null
        }
    } else {
        HamsterLog.debug("SpearReflectHelper",
            "[createWithCheck] didn't match service:${clzImpl.simpleName}"
        )
        null
    }

    private fun <T> Class<T>.registerLoader(clzName: String, callable: Callable<out T>?): Boolean {
        val loader = buildLoader(clzName)
        // The result is true only if the class was found, yet register runs even when loader is
        // null.
        return (loader != null).also {
            ServiceLocator.register(this, callable, loader)
        }
    }

    private fun loadClass(className: String): Class<*>? = try {
        // Passing false defers static initialization until the class is first instantiated.
        Class.forName(className, false, ServiceLoader::class.java.classLoader)
    } catch (e: Throwable) {
        HamsterLog.debug("SpearReflectHelper", "[tryGetClass] fail to find class:$className")
        null
    }

    fun <T> registerService(
        serviceInterface: Class<T>,
        clzName: String,
        callable: Callable<out T>? = null,
    ): Boolean = if (ModuleCheck.isSupportedModule(serviceInterface)) {
        // An interface that is already registered is left as is and reported as false.
        false
    } else {
        serviceInterface.registerLoader(clzName, callable)
    }
}
