/*
 * Turns event bus posts into an RxJava stream. buildUseCaseObservable creates an emitter-backed
 * observable whose BusSubscribe action subscribes to OrderMemberData on the bus once for each
 * stream subscriber. Each event is forwarded through emit, and the bus subscription is removed
 * when the stream is cancelled.
 */
package app.monitor2

import domain.usecase.EventUseCase
import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.report.AppLog
import app.wrappers.OrderMemberData
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.functions.Action1

/**
 * Streams every OrderMemberData posted on the event bus until unsubscribed.
 */
class MonitorOrderMemberDataUpdateTask(
    eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : EventUseCase<OrderMemberData?>(eventBus, batchExecutor, postExecutionThread) {

    /**
     * BUFFER queues bus events that arrive faster than the downstream consumes them, instead of
     * dropping them or failing.
     */
    override fun buildUseCaseObservable(): Observable<OrderMemberData?> {
        return Observable.create(
            BusSubscribe(this),
            Emitter.BackpressureMode.BUFFER
        )
    }

    /**
     * Logs every delivery, then passes the value on unchanged, null included.
     */
    public override fun emit(emitter: Emitter<OrderMemberData?>, memberData: OrderMemberData?) {
        AppLog.info(TAG, "monitorOrderMemberDataUpdateTask success")
        emitter.onNext(memberData)
    }

    private class BusSubscribe(private val useCase: EventUseCase<OrderMemberData?>) :
        Action1<Emitter<OrderMemberData?>> {

        override fun call(emitter: Emitter<OrderMemberData?>) {
            // Runs once per stream subscriber, so each one gets its own bus subscription.
            // Completion and errors from the bus end the stream.
            val subscription = useCase.eventBus.subscribe(OrderMemberData::class.java, object : Subscriber<OrderMemberData?>() {
                override fun onCompleted() {
                    emitter.onCompleted()
                }

                override fun onError(e: Throwable) {
                    emitter.onError(e)
                }

                override fun onNext(o: OrderMemberData?) {
                    useCase.emit(emitter, o)
                }
            })
            // Without this, the bus would keep the subscription and go on calling emit after the
            // consumer unsubscribed.
            emitter.setCancellation { useCase.eventBus.unsubscribe(OrderMemberData::class.java, subscription) }
        }
    }

    companion object {
        private const val TAG: String = "MonitorOrderMemberDataUpdateTask"
    }
}
