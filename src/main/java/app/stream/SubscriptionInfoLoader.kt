/*
 * Supplies subscription, rental hardware and free trial data as a triple, first from one status
 * load and then from the ongoing observeSubscriptionInfo stream. concat subscribes to that stream
 * only after the first load completes. A failed load goes to handleLoadError, which, depending on
 * the error code or offline mode, serves cached data, emits null, rethrows the error, or starts a
 * background retry timer. The timer drives retryLoad, and the two share retryCount and
 * retrySubscription. Retry results reach other code only through cache posts, not through this
 * stream.
 */
package app.stream

import app.eventbinding.EventBus
import app.executor.BackgroundExecutor
import app.executor.SchedulerProvider
import app.model.holder.DiscountHolder
import app.model.holder.ShippingHolder
import app.model.holder.TaxHolder
import app.report.AppLog
import app.report.SessionState
import schedulers.MainSchedulerProvider
import app.subscription.CartStatus
import app.subscription.FreeTrialData
import app.subscription.ImsDeviceData
import app.subscription.SubscriptionV2Data
import datasource.IxreVexSource
import app.task.ProvidedTask
import com.ixtefen.android.ocha.domain.exception.NetworkException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

class SubscriptionInfoLoader(
    private val subscriptionDataStore: IxreVexSource,
    batchExecutor: BackgroundExecutor,
    postExecutionThread: SchedulerProvider,
    eventBus: EventBus,
) : ProvidedTask<Triple<SubscriptionV2Data?, ImsDeviceData?, FreeTrialData?>?>(
    eventBus,
    batchExecutor,
    postExecutionThread
) {
    /**
     * Counts the loads made by the current retry timer; it is reset to 0 on success, on a
     * non-retryable error, or when MAX_RETRY_COUNT is reached.
     */
    private var retryCount = 0
    /**
     * Handle of the timer started in handleLoadError; retryLoad unsubscribes it to stop retrying.
     */
    private var retrySubscription: Subscription? = null


    override fun buildObservable(): Observable<Triple<SubscriptionV2Data?, ImsDeviceData?, FreeTrialData?>?> {
        return Observable.concat(
            subscriptionDataStore.loadSubscriptionStatus()
                .map { status: CartStatus? ->
                    if (status != null) {
                        Triple(
                            status.subscription,
                            status.rentalHardware,
                            status.freeTrial
                        )
                    } else {
                        // A null status emits null, not a triple of nulls.
                        null
                    }
                }
                .onErrorResumeNext { throwable -> handleLoadError(throwable) },
            subscriptionDataStore.observeSubscriptionInfo()
        )
    }

    private fun handleLoadError(throwable: Throwable): Observable<out Triple<SubscriptionV2Data?, ImsDeviceData?, FreeTrialData?>?> {
        // Error code -1 takes the cached path, and so does any error at all while in offline mode.
        if ((throwable is NetworkException && throwable.errorCode == -1) || SessionState.isOfflineMode()) {
            return subscriptionDataStore.loadCachedSubscriptionInfo()
                .map { triple ->
                    SessionState.getLoginResponse().subscription = triple.first
                    SessionState.getLoginResponse().hardwareRental = triple.second
                    SessionState.getLoginResponse().freeTrial = triple.third
                    Triple(
                        SessionState.getLoginResponse().subscription,
                        SessionState.getLoginResponse().hardwareRental,
                        SessionState.getLoginResponse().freeTrial
                    )
                }
        } else if (throwable is NetworkException
            && (throwable.errorCode == -2 || throwable.errorCode == 405)
        ) {
            //will retry every 20 mins to get subscription info
            retrySubscription = Observable.interval(
                RETRY_TIME_INTERVAL,
                RETRY_TIME_INTERVAL,
                TimeUnit.MINUTES
            )
                .subscribeOn(MainSchedulerProvider.workScheduler())
                .onBackpressureDrop()
                .observeOn(MainSchedulerProvider.resultScheduler())
                .concatMap { retryLoad(it) }
                .subscribe({ }, { error ->
                    AppLog.warning("error when load subscription and rental info: " + error.message)
                })

            // The caller gets null at once, so concat moves on to observeSubscriptionInfo while
            // the timer runs on its own; its first tick comes only after one full interval.
            return Observable.just(null)
        } else if (throwable is NetworkException && throwable.errorCode == 404) {
            // Only code 404 fails the stream, and concat then never subscribes to
            // observeSubscriptionInfo.
            return Observable.error(throwable)
        }

        // Every other error, non-network ones included, is swallowed as null.
        return Observable.just(null)
    }

    /**
     * Retries the load every 20 minutes, at most 3 times.
     */
    private fun retryLoad(unused: Long?): Observable<*> {
        // With MAX_RETRY_COUNT 3, ticks one to three raise retryCount to 1, 2 and 3 and each start
        // a load; tick four finds 3 and stops the timer.
        if (retryCount >= MAX_RETRY_COUNT) {
            //retries used up, stop and reset retryCount
            retrySubscription?.unsubscribe()
            retryCount = 0
            return Observable.just(null)
        } else {
            retryCount++
        }


        return subscriptionDataStore.loadSubscriptionStatus()
            .map { status: CartStatus? ->
                //reset retryCount
                retryCount = 0
                // Any emitted status, null included, stops the timer.
                retrySubscription?.unsubscribe()
                if (status != null) {
                    // Unlike the initial load path, holders are posted even when a part is null.
                    cache.post(
                        ShippingHolder(
                            status.subscription
                        )
                    )
                    cache.post(TaxHolder(status.rentalHardware))
                    cache.post(
                        DiscountHolder(
                            status.freeTrial
                        )
                    )
                    return@map Triple(
                        status.subscription,
                        status.rentalHardware,
                        status.freeTrial
                    )
                } else {
                    return@map null
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is NetworkException
                    && throwable.errorCode != -2 && throwable.errorCode != 405
                ) {
                    //stop retrying
                    retrySubscription?.unsubscribe()
                    retryCount = 0

                    if (throwable.errorCode == 404) {
                        // The error goes to the timer's subscriber, which only logs it.
                        return@onErrorResumeNext Observable.error(throwable)
                    }
                }
                AppLog.warning("error when load subscription and rental info: " + throwable.message)

                //for error, just consume it.
                return@onErrorResumeNext Observable.just(null)
            }
    }

    private companion object {
        /**
         * Measured in minutes and used both as the first delay and as the period.
         */
        const val RETRY_TIME_INTERVAL: Long = 20L
        const val MAX_RETRY_COUNT: Int = 3
    }
}
