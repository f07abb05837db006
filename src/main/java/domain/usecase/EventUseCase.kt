package domain.usecase

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.task.BaseTask
import rx.Emitter

/**
 * @property eventBus 用于注册事件
 */
abstract class EventUseCase<T>(val eventBus: EventBus, executor: BackgroundExecutor,
                               postExecutionThread: SchedulerProvider)
    : BaseTask<T>(executor, postExecutionThread) {

    /**
     * Override this method in subclasses to emit multiple data, and call [emitEmpty],
     * [emitData] or [emitError].
     *
     * @param emitter
     * @param request Optional request, it can be ignored.
     */
    abstract fun emit(emitter: Emitter<T>, request: T?)
}
