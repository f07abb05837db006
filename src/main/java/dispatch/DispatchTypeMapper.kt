/*
 * Maps each DispatchType to a coroutine dispatcher from ThreadDispatchers, with IDLE having no
 * dispatcher of its own and sharing the main one.
 */
package dispatch

import com.dalveren.hamster.base.apm.api.module.DispatchType
import com.dalveren.hamster.base.thread.ThreadDispatchers
import kotlinx.coroutines.CoroutineDispatcher

internal fun DispatchType.toDispatcher(): CoroutineDispatcher {
    return when (this) {
        DispatchType.MAIN -> ThreadDispatchers.main
        DispatchType.IDLE -> ThreadDispatchers.main  //todo 没有处理
        DispatchType.COMPUTE -> ThreadDispatchers.compute
        DispatchType.SINGLE -> ThreadDispatchers.single
        DispatchType.IO -> ThreadDispatchers.io
    }
}
