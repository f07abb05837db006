/*
 * Turns host start, recovery and shutdown into Observables that emit one boolean each. Each public
 * method joins two sources with combineLatest: an event-bus listener (ActiveHolder or ReadyHolder
 * values) and an action (a HostManager call, or a shutdown request through the repository). It
 * ANDs the two booleans and keeps only the first combined value. Because combineLatest waits for
 * both sources, the result appears only after the action has returned and the bus has delivered an
 * event. take(1) then unsubscribes, and that cancels the bus listener.
 */
package app.host

import app.eventbinding.EventBus
import app.log5.Logger3
import app.model.holder.ActiveHolder
import app.model.holder.ReadyHolder
import app.pos.FeatureFlagService
import app.pos.PosRepository
import app.sync3.HostManager
import app.common.Logger2
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class HostServiceHandler(
    private val tcpClientProxyService: PosRepository,
    private val eventBus: EventBus
) : FeatureFlagService {
    private val logTag: String = "HostServiceHandlerImpl"

    /**
     * Runs the foreground reset, then emits true only if the first ActiveHolder value seen is also
     * true; a first value of false yields false.
     */
    override fun isEnabled(): Observable<Boolean> {
        Logger3.log(logTag, "recoverHostServiceAndNotify")
        return Observable.combineLatest(observeHostSetupFinished(), stopHostObservable()) { t1, t2 ->
            combineRecoverResults(t1, t2)
        }.take(1)
    }

    /**
     * Same pairing as isEnabled, but the action starts the foreground service instead of resetting
     * it.
     */
    override fun isConnecting(): Observable<Boolean> {
        Logger3.log(logTag, "startHostServiceAndNotify")
        return Observable.combineLatest(observeHostSetupFinished(), startHostObservable()) { t1, t2 ->
            combineStartResults(t1, t2)
        }.take(1)
    }

    /**
     * Passes clearIp through to the shutdown request; emits true only when the reply is 0 and the
     * first ReadyHolder value is true.
     */
    override fun updateFlag(clearIp: Boolean): Observable<Boolean> {
        Logger3.log(logTag, "stopHostServiceAndNotify")
        return Observable.combineLatest(observeShutdownFinished(), requestHostShutdown(clearIp)) { t1, t2 ->
            combineStopResults(t1, t2)
        }.take(1)
    }

    private fun requestHostShutdown(clearIp: Boolean): Observable<Boolean> {
        return tcpClientProxyService.requestShutdown(clearIp)
            .flatMap { integer ->
                Logger2.log("get response from shutdown host. $integer")

                // Only a reply of 0 becomes true; replies such as 1 or -1 become false.
                return@flatMap Observable.just(integer == 0)
            }
    }

    /**
     * Since the actions used with the combine helpers return true, the host-setup event decides
     * the recover and start results.
     */
    private fun combineRecoverResults(hostSetupFinished: Boolean, stopResult: Boolean): Boolean {
        return hostSetupFinished && stopResult
    }

    private fun combineStartResults(hostSetupFinished: Boolean, startResult: Boolean): Boolean {
        return hostSetupFinished && startResult
    }

    private fun combineStopResults(shutdownFinished: Boolean, stopResult: Boolean): Boolean {
        return shutdownFinished && stopResult
    }

    private fun observeHostSetupFinished(): Observable<Boolean> {
        // The BUFFER mode queues bus values that arrive before downstream requests them, instead
        // of dropping them.
        return Observable.create<Boolean>({ emitter ->
            subscribeHostSetupFinished(emitter)
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun observeShutdownFinished(): Observable<Boolean> {
        return Observable.create<Boolean>({ emitter ->
            subscribeShutdownFinished(emitter)
        }, Emitter.BackpressureMode.BUFFER)
    }

    private fun stopHostObservable(): Observable<Boolean> {
        // fromCallable defers the action until subscription, so every subscription to the returned
        // Observable calls HostManager again.
        return Observable.fromCallable { stopHostAction() }
    }

    private fun startHostObservable(): Observable<Boolean> {
        return Observable.fromCallable { startHostAction() }
    }

    private fun subscribeHostSetupFinished(emitter: Emitter<Boolean>) {
        val subscription = eventBus.subscribe(ActiveHolder::class.java, object : Subscriber<ActiveHolder>() {
            override fun onCompleted() {
                emitter.onCompleted()
            }

            // A null error is ignored, so the emitter then neither fails nor completes from this
            // callback.
            override fun onError(e: Throwable?) {
                if (e != null) {
                    emitter.onError(e)
                }
            }

            // Null events are skipped and produce no emission.
            override fun onNext(hostSetupFinishEvent: ActiveHolder?) {
                if (hostSetupFinishEvent != null) {
                    Logger2.log("HostSetupFinishEvent state " + hostSetupFinishEvent.value)

                    emitter.onNext(hostSetupFinishEvent.value)
                }
            }
        })

        // Drop the event bus subscription once the downstream unsubscribes
        emitter.setCancellation { unregisterHostSetupListener(subscription) }
    }

    private fun subscribeShutdownFinished(emitter: Emitter<Boolean>) {
        val subscription = eventBus.subscribe(ReadyHolder::class.java, object : Subscriber<ReadyHolder>() {
            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                if (e != null) {
                    emitter.onError(e)
                }
            }

            override fun onNext(readyHolder: ReadyHolder?) {
                if (readyHolder != null) {
                    Logger2.log("HostShutdownFinishEvent state " + readyHolder.value)

                    emitter.onNext(readyHolder.value)
                }
            }
        })

        // This runs when take(1) or any downstream unsubscribes, so the ReadyHolder listener does
        // not stay registered after the result.
        emitter.setCancellation { unregisterShutdownFinished(subscription) }
    }

    private fun unregisterHostSetupListener(subscription: Subscription) {
        eventBus.unregister(ActiveHolder::class.java, subscription)
    }

    private fun unregisterShutdownFinished(subscription: Subscription) {
        eventBus.unregister(ReadyHolder::class.java, subscription)
    }

    /**
     * Always returns true, so the bus event alone decides the combined result.
     */
    private fun stopHostAction(): Boolean {
        HostManager.startForegroundReset()
        return true
    }

    private fun startHostAction(): Boolean {
        HostManager.startForegroundService()
        return true
    }
}
