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

/**
 * Task that merges the modifier and item upload flows into a single stream.
 */
public class SessionMonitor extends ProvidedTask<Object>{

    private ModOptionUploadUseCase menuFlow;
    private ModSetMonitorUseCase orderFlow;
    private ItemSetUploader tableFlow;
    private OptionIngredientsUploader staffFlow;

    public SessionMonitor(EventBus eventBus,
                          BackgroundExecutor executor,
                          SchedulerProvider schedulerProvider,
                          ModSetMonitorUseCase orderFlow,
                          ModOptionUploadUseCase menuFlow,
                          ItemSetUploader tableFlow,
                          OptionIngredientsUploader staffFlow) {
        super(eventBus, executor, schedulerProvider);
        this.orderFlow = orderFlow;
        this.menuFlow = menuFlow;
        this.tableFlow = tableFlow;
        this.staffFlow = staffFlow;
    }

    @Override
    public Observable<Object> buildObservable() {
        // All four flows run concurrently; an error from any one of them terminates the merged
        // stream.
        return Observable.merge(orderFlow.execute(), menuFlow.execute(), tableFlow.execute(), staffFlow.execute())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        // Identity map: items pass through unchanged.
                        return o;
                    }
                });
    }
}
