/*
 * Background task that runs four upload and monitor use cases together. It merges their execute()
 * streams and passes every item through unchanged. Unlike CashMonitor, it adds no observeOn, so
 * items arrive on whatever threads the use cases emit on.
 */
package app.monitor;

import app.di3.ItemSetUploader;
import app.di3.ModOptionUploadUseCase;
import app.di3.ModSetMonitorUseCase;
import app.di3.OptionIngredientsUploader;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.task.ProvidedTask;

import rx.Observable;
import rx.functions.Func1;

public class SessionMonitor extends ProvidedTask<Object>{

    private ModOptionUploadUseCase modOptionFlow;
    private ModSetMonitorUseCase modSetFlow;
    private ItemSetUploader itemSetFlow;
    private OptionIngredientsUploader optionIngredientsFlow;

    public SessionMonitor(EventBus eventBus,
                          BackgroundExecutor executor,
                          SchedulerProvider schedulerProvider,
                          ModSetMonitorUseCase modSetFlow,
                          ModOptionUploadUseCase modOptionFlow,
                          ItemSetUploader itemSetFlow,
                          OptionIngredientsUploader optionIngredientsFlow) {
        super(eventBus, executor, schedulerProvider);
        this.modSetFlow = modSetFlow;
        this.modOptionFlow = modOptionFlow;
        this.itemSetFlow = itemSetFlow;
        this.optionIngredientsFlow = optionIngredientsFlow;
    }

    @Override
    public Observable<Object> buildObservable() {
        // merge subscribes to all four streams at once, and their items interleave. An error from
        // any one of them ends the combined stream.
        return Observable.merge(modSetFlow.execute(), modOptionFlow.execute(), itemSetFlow.execute(), optionIngredientsFlow.execute())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // Identity mapping; items are forwarded without change.
                        return o;
                    }
                });
    }
}
