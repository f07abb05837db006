/*
 * Emits the locally stored members for page 0 as soon as it is subscribed. When that first list is
 * empty it also listens on the event bus for CountedListHolder events. It re-reads page 0 each
 * time an event carries a count of exactly 1, until cancellation unsubscribes it. A non-empty
 * first result gives a single emission and no bus subscription.
 */
package app.membership.query

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.member.MemberRepository
import app.member.model.MemberAccountInfo
import app.model.holder.CountedListHolder
import app.task.BaseTask
import rx.Emitter
import rx.Observable
import rx.Subscriber

class MembershipListWatcher(
    private val membershipDataStore: MemberRepository,
    private val eventBus: EventBus,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider
) : BaseTask<List<MemberAccountInfo>>(batchExecutor, postExecutionThread) {
    override fun prepareObservable(): Observable<List<MemberAccountInfo>> {
        return Observable.create({ emitter ->
            val members = membershipDataStore.getLocalMembers(0)
            emitter.onNext(members)
            // Nothing stored yet: query again once the bus reports a count of 1
            if (members.isEmpty()) {
                val subscription = eventBus.subscribe(CountedListHolder::class.java, object :
                    Subscriber<CountedListHolder>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(holder: CountedListHolder) {
                        // Other counts are ignored, so a holder with count 2 causes no re-read.
                        if (holder.count == 1) {
                            emitter.onNext(membershipDataStore.getLocalMembers(0))
                        }
                    }
                })
                // Cancellation is set only here, since only the empty case holds a bus
                // subscription to remove.
                emitter.setCancellation {
                    eventBus.unsubscribe(CountedListHolder::class.java, subscription)
                }
            }
        }, Emitter.BackpressureMode.LATEST)
    }
}
