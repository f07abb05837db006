/*
 * Turns LoginTokenEvent posts on the inherited cache into an Observable of login tokens. Each
 * subscription to the built stream registers its own subscriber with the cache. That subscriber
 * forwards each event's token, plus completion and errors, to the emitter. Tokens are buffered
 * when downstream is slow. Cancelling the subscription unregisters the subscriber from the cache.
 */
package app.login

import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.eventbinding.EventBus
import app.model.holder.LoginTokenEvent
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel
import rx.Emitter
import rx.Observable
import rx.Subscriber
import rx.Subscription

class LoginTokenFromEventUseCase(eventBus: EventBus, batchExecutor: BackgroundExecutor,
                                 postExecutionThread: SchedulerProvider)
    : ProvidedTask<GetLoginTokenResponseModel>(eventBus, batchExecutor, postExecutionThread) {

    override fun buildObservable(): Observable<GetLoginTokenResponseModel> {
        return Observable.create({ emitter -> subscribeToLoginToken(emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    private fun subscribeToLoginToken(emitter: Emitter<GetLoginTokenResponseModel>) {
        val subscription = cache.subscribe(LoginTokenEvent::class.java, object :Subscriber<LoginTokenEvent>() {
            override fun onNext(t: LoginTokenEvent?) {
                val loginTokenEvent = t
                if(loginTokenEvent != null) {
                    emitter.onNext(loginTokenEvent.loginToken)
                } else {
                    // A null event is passed on as a null token rather than dropped.
                    emitter.onNext(null)
                }
            }

            override fun onCompleted() {
                emitter.onCompleted()
            }

            override fun onError(e: Throwable?) {
                emitter.onError(e)
            }
        })


        // This is registered after subscribing so it can use the returned subscription. Without
        // it, the cache would keep the subscriber after downstream unsubscribes.
        emitter.setCancellation({unsubscribeFromLoginToken(subscription)})
    }

    private fun unsubscribeFromLoginToken(subscription: Subscription) {
        cache.unsubscribe(LoginTokenEvent::class.java, subscription)
    }
}
