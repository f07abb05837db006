/*
 * Builds CashMonitor instances for javax.inject. It stores one Provider per constructor argument,
 * and each get() asks every provider for a value and passes them to newInstance. create is a
 * static shortcut for the constructor. Nothing is cached, so each get() returns a new CashMonitor.
 */
package app.monitor;

import app.cashdrawer3.SyncCashSessionWithServer;
import app.cashdrawer3.UpdateCashSessionFromServer;
import app.cashdrawer3.UploadCashFlows;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

public final class CashMonitorFactory implements Provider<CashMonitor> {

    /**
     * Supplies the bus handed to the monitor's base task.
     */
    private final Provider<EventBus> eventBusProvider;
    /**
     * Supplies the executor that feeds both the base task and CashMonitor's observe scheduler.
     */
    private final Provider<BackgroundExecutor> executorProvider;
    /**
     * Supplies the SyncCashSessionWithServer passed third to CashMonitor.
     */
    private final Provider<SyncCashSessionWithServer> syncFlowProvider;
    /**
     * Supplies a SchedulerProvider object; the field name refers to that type, not to a provider
     * of schedulers.
     */
    private final Provider<SchedulerProvider> schedulerProvider;
    /**
     * Supplies the UploadCashFlows passed fifth to CashMonitor.
     */
    private final Provider<UploadCashFlows> uploadFlowProvider;
    /**
     * Supplies the UpdateCashSessionFromServer passed last to CashMonitor.
     */
    private final Provider<UpdateCashSessionFromServer> updateFlowProvider;

    /**
     * Providers are only stored; none is called until get().
     */
    public CashMonitorFactory(Provider<EventBus> eventBusProvider,
                              Provider<BackgroundExecutor> executorProvider,
                              Provider<SyncCashSessionWithServer> syncFlowProvider,
                              Provider<SchedulerProvider> schedulerProvider,
                              Provider<UploadCashFlows> uploadFlowProvider,
                              Provider<UpdateCashSessionFromServer> updateFlowProvider) {
        this.eventBusProvider = eventBusProvider;
        this.executorProvider = executorProvider;
        this.syncFlowProvider = syncFlowProvider;
        this.schedulerProvider = schedulerProvider;
        this.uploadFlowProvider = uploadFlowProvider;
        this.updateFlowProvider = updateFlowProvider;
    }

    public static CashMonitorFactory create(Provider<EventBus> eventBusProvider,
                                            Provider<BackgroundExecutor> executorProvider,
                                            Provider<SyncCashSessionWithServer> syncFlowProvider,
                                            Provider<SchedulerProvider> schedulerProvider,
                                            Provider<UploadCashFlows> uploadFlowProvider,
                                            Provider<UpdateCashSessionFromServer> updateFlowProvider) {
        return new CashMonitorFactory(eventBusProvider, executorProvider, syncFlowProvider, schedulerProvider, uploadFlowProvider, updateFlowProvider);
    }

    /**
     * Every parameter has a distinct type, so a wrongly ordered call fails to compile rather than
     * swapping dependencies.
     */
    public static CashMonitor newInstance(EventBus eventBus,
                                          BackgroundExecutor backgroundExecutor,
                                          SyncCashSessionWithServer syncFlow,
                                          SchedulerProvider schedulerProvider,
                                          UploadCashFlows uploadFlow,
                                          UpdateCashSessionFromServer updateFlow) {
        // Argument order differs from the factory's fields: syncFlow comes third, matching the
        // CashMonitor constructor.
        return new CashMonitor(eventBus, backgroundExecutor, syncFlow, schedulerProvider, uploadFlow, updateFlow);
    }

    @Override
    public CashMonitor get() {
        // Provider values are requested in newInstance's order: bus, executor, sync flow,
        // scheduler provider, upload flow, update flow.
        return newInstance(eventBusProvider.get(), executorProvider.get(), syncFlowProvider.get(), schedulerProvider.get(), uploadFlowProvider.get(), updateFlowProvider.get());
    }
}
