package app.di3

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.ModSetEvent
import app.model.modifier.ModifierSet
import app.report.AppLog
import app.task.ProvidedTask
import itemrepo.ItemRepository
import rx.Emitter
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import schedulers.MainSchedulerProvider
/**
 * Watches the event bus for ModSetEvent posts and saves each qualifying set through the
 * repository, emitting the saved list for each event. Only events that carry data and report
 * needsUpload() are forwarded. concatMap runs the saves one at a time in arrival order, while
 * BUFFER backpressure queues events that arrive during a save. Completion and errors from the bus
 * subscriber end this stream the same way.
 */
open class ModSetMonitorUseCase(
    eventBus: EventBus,
    private val modifierDataStore: ItemRepository,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : ProvidedTask<List<ModifierSet>>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * The same scheduler is passed for both scheduler arguments of the bus registration below.
     */
    private val scheduler: Scheduler = MainSchedulerProvider.from(batchExecutor)

    public override fun buildObservable(): Observable<List<ModifierSet>> {
        return Observable.create<ModifierSet>({ emitter ->
            val subscription =
                getCache()!!.register(ModSetEvent::class.java, scheduler, scheduler, object : Subscriber<ModSetEvent>() {
                    override fun onNext(modSetEvent: ModSetEvent?) {
                        // The isUnsubscribed check stops events from being forwarded after the
                        // inner subscriber has been unsubscribed.
                        if (!isUnsubscribed() && modSetEvent?.data != null && modSetEvent.needsUpload()) {
                            AppLog.debug("ItemModifier Event ModSet id: %s", modSetEvent.data!!.clientId)
                            emitter.onNext(modSetEvent.data)
                        }
                    }

                    override fun onCompleted() {
                        emitter.onCompleted()
                    }

                    override fun onError(e: Throwable) {
                        emitter.onError(e)
                    }
                })
            // Stop listening on the event bus once the stream is cancelled
            emitter.setCancellation { getCache()?.unregister(ModSetEvent::class.java, subscription) }
        }, Emitter.BackpressureMode.BUFFER)
            .concatMap { modSet: ModifierSet? ->
                if (modSet != null && modSet.clientId != null) {
                    // Each set is saved alone as a one-element batch, so every event yields its
                    // own response list.
                    return@concatMap modifierDataStore.saveItems(mutableListOf(modSet))
                        .map { list ->
                            if (list?.firstOrNull() != null) {
                                AppLog.debug(
                                    "ItemModifier Event ModSet Finish with id: %s",
                                    list.firstOrNull()!!.clientId
                                )
                            }
                            // The response is passed on unchanged even when it is null or empty.
                            // The log above only fires when a first element exists.
                            return@map list
                        }
                } else {
                    // The bus filter checks only that data is non-null, so a set without a client
                    // id reaches this branch and emits null instead of being saved.
                    return@concatMap Observable.just<List<ModifierSet>>(null as List<ModifierSet>?)
                }
            }
    }
}
