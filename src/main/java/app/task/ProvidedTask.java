package app.task;

import app.eventbinding.EventBus;
import app.executor.SchedulerProvider;

import java.util.concurrent.Executor;

/**
 * Base task class which also provides an event bus to subclasses.
 *
 * @param <T> same as {@link BaseTask}'s Generic type T
 */
public abstract class ProvidedTask<T> extends BaseTask<T> {
    /**
     * Subclasses reach this event bus only through getCache().
     */
    private final EventBus eventBus;

    public ProvidedTask(EventBus eventBus, Executor executor, SchedulerProvider schedulerProvider) {
        super(executor, schedulerProvider);
        this.eventBus = eventBus;
    }

    protected EventBus getCache() {
        return eventBus;
    }
}
