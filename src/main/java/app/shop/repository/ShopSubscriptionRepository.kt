/*
 * Keeps the subscription, hardware rental and free-trial parts of the session login response in
 * step with the network, a byte cache keyed by user id, and an event bus. Updates are written to
 * the session object first. persistCurrentToken then writes all three parts to the cache as JSON.
 * Changes are posted as holder events: ShippingHolder for subscriptions, TaxHolder for rentals and
 * DiscountHolder for free trials. The private change observables turn those bus events back into
 * streams, which the public getters prefix with the current session value. Most paths dereference
 * SessionState.getLoginResponse() directly, so they expect a login response to exist.
 */
package app.shop.repository

import datasource.IxreVexSource
import app.eventbinding.EventBus
import app.gcache.Cache
import app.common.Logger2
import app.model.holder.DiscountHolder
import app.model.holder.ShippingHolder
import app.model.holder.TaxHolder
import app.report.AppLog
import app.report.SessionState
import app.subscription.CartStatus
import app.subscription.FreeTrialData
import app.subscription.ImsDeviceData
import app.subscription.LoginRequest
import app.subscription.SubscriptionV2Change
import app.subscription.SubscriptionV2Data
import app.subscription2.SubscriptionClient
import com.google.gson.Gson
import rx.Emitter
import rx.Observable
import rx.Subscriber

/**
 * Shop features service repository
 */
class ShopSubscriptionRepository(
    private val gCache: Cache,
    private val gson: Gson,
    private val mEventBus: EventBus,
    private val request: SubscriptionClient
) : IxreVexSource {

    /**
     * Writes all three session parts, not only the one that changed, under keys suffixed with the
     * current user id; loadCachedSubscriptionInfo reads them back with the same keys. The puts run
     * in order, so if one throws, later puts are skipped and earlier ones stay written. The error
     * is logged and false is returned.
     */
    private fun persistCurrentToken() : Boolean {
        return try {
            gCache.put(
                "KEY_SHOP_SUBSCRIPTION_${SessionState.getUserId()}",
                gson.toJson(SessionState.getLoginResponse().subscription).toByteArray()
            )
            gCache.put(
                "KEY_SHOP_RENTAL_${SessionState.getUserId()}",
                gson.toJson(SessionState.getLoginResponse().hardwareRental).toByteArray()
            )
            gCache.put(
                "KEY_SHOP_FREE_TRIAL_${SessionState.getUserId()}",
                gson.toJson(SessionState.getLoginResponse().freeTrial).toByteArray()
            )
            true
        } catch (se : Exception) {
            AppLog.error(se)
            false
        }
    }

    /**
     * The session value is set before persisting because persistCurrentToken serialises whatever
     * the session holds, not the argument.
     */
    private fun saveFreeTrial(freeTrial: FreeTrialData): Boolean {
        SessionState.getLoginResponse().freeTrial = freeTrial
        return persistCurrentToken()
    }

    private fun saveSubscription(subscription: SubscriptionV2Data): Boolean {
        SessionState.getLoginResponse().subscription = subscription
        return persistCurrentToken()
    }

    /**
     * Bridges DiscountHolder bus events, which carry free-trial data, into an observable, and
     * removes the bus subscriber through setCancellation when the consumer unsubscribes. With
     * LATEST backpressure a slow consumer sees only the newest value.
     */
    private fun freeTrialChanges(): Observable<FreeTrialData?> {
        return Observable.create({ e: Emitter<FreeTrialData?> ->
            val subscription =
                mEventBus.subscribe(DiscountHolder::class.java, object : Subscriber<DiscountHolder>() {
                    override fun onNext(event: DiscountHolder) = e.onNext(event.data)
                    override fun onCompleted() = e.onCompleted()
                    override fun onError(ex: Throwable) = e.onError(ex)
                })
            e.setCancellation { mEventBus.unsubscribe(DiscountHolder::class.java, subscription) }
        }, Emitter.BackpressureMode.LATEST)
    }

    /**
     * Same bridge for TaxHolder events carrying rental data; unlike subscriptionChanges, it writes
     * nothing to the session or the cache.
     */
    private fun hardwareRentalChanges(): Observable<ImsDeviceData?> {
        return Observable.create({ e: Emitter<ImsDeviceData?> ->
            val subscription =
                mEventBus.subscribe(TaxHolder::class.java, object : Subscriber<TaxHolder>() {
                    override fun onNext(event: TaxHolder) = e.onNext(event.data)
                    override fun onCompleted() = e.onCompleted()
                    override fun onError(ex: Throwable) = e.onError(ex)
                })
            e.setCancellation { mEventBus.unsubscribe(TaxHolder::class.java, subscription) }
        }, Emitter.BackpressureMode.LATEST)
    }

    private fun subscriptionChanges(): Observable<SubscriptionV2Data?> {
        return Observable.create({ e: Emitter<SubscriptionV2Data?> ->
            val subscription =
                mEventBus.subscribe(ShippingHolder::class.java, object : Subscriber<ShippingHolder>() {
                    // Saving here keeps the session and cache current even when whoever posted the
                    // event did not save it. The hasChanged check skips rewriting the cache for an
                    // event that matches the session. The event is forwarded downstream whether or
                    // not it changed anything.
                    override fun onNext(event: ShippingHolder) {
                        val current = SessionState.getLoginResponse().subscription
                        if (current == null || current.hasChanged(event.data)) {
                            // save to cache
                            saveSubscription(event.data)
                        }
                        e.onNext(event.data)
                    }
                    override fun onCompleted() = e.onCompleted()
                    override fun onError(ex: Throwable) = e.onError(ex)
                })
            e.setCancellation { mEventBus.unsubscribe(ShippingHolder::class.java, subscription) }
        }, Emitter.BackpressureMode.LATEST)
    }

    /**
     * Emits the session's subscription as read at call time, then each later bus change. Without a
     * login response, only future changes are emitted.
     */
    override fun getSubscription(): Observable<SubscriptionV2Data?> {
        return if (SessionState.getLoginResponse() != null) {
            Observable.concat(
                Observable.just(SessionState.getLoginResponse().subscription),
                subscriptionChanges()
            )
        } else {
            subscriptionChanges()
        }
    }

    override fun getImsDeviceData(): Observable<ImsDeviceData?> {
        return if (SessionState.getLoginResponse() != null) {
            Observable.concat(
                Observable.just(SessionState.getLoginResponse().hardwareRental),
                hardwareRentalChanges()
            )
        } else {
            hardwareRentalChanges()
        }
    }

    /**
     * A null argument is ignored. The subscription is saved before the event is posted, so
     * listeners that read the session already see the new value.
     */
    override fun updateSubscription(subscription: SubscriptionV2Data?) {
        if (subscription != null) {
            val current = SessionState.getLoginResponse().subscription
            if (current == null || current.hasChanged(subscription)) {
                // save to cache
                saveSubscription(subscription)
                // push changes
                mEventBus.post(ShippingHolder(subscription))
            }
        }
    }

    /**
     * Posts a TaxHolder event when the fetched rental differs from the session copy, but stores it
     * in neither the session nor the cache. Any error is replaced by the current session rental,
     * so the stream ends normally instead of failing.
     */
    override fun loadHardwareRental(): Observable<ImsDeviceData?> {
        return request.loadHardwareRental()
                .map {
                    val current = SessionState.getLoginResponse().hardwareRental
                    if (it != null && it.hasChanged(current)) {
                        // push changes
                        mEventBus.post(TaxHolder(it))
                    }
                    it
                }
                .onErrorReturn {
                    SessionState.getLoginResponse().hardwareRental
                }
    }

    /**
     * Posts a ShippingHolder event on change. Saving happens only through the subscriptionChanges
     * listener, if one is subscribed. On error, it falls back to the session subscription.
     */
    override fun fetchSubscription(): Observable<SubscriptionV2Data?> {
        return request.loadSubscription()
            .map {
                val current = SessionState.getLoginResponse().subscription
                if (it != null && it.hasChanged(current)) {
                    // push changes
                    mEventBus.post(ShippingHolder(it))
                }
                it
            }
            .onErrorReturn {
                SessionState.getLoginResponse().subscription
            }
    }

    /**
     * On a successful verify response, each non-null part that differs from the session copy is
     * written into the session, and the cache is persisted once at the end if any part changed. No
     * bus events are posted, so live streams do not see these updates. Example: if only the free
     * trial's expiry differs, changes becomes true and one cache write stores all three parts.
     */
    override fun loadSubscriptionStatus(): Observable<CartStatus?> {
        Logger2.log("loadSubscriptionAndRentalFromNetwork")
        return request.loginVerify(LoginRequest())
            .map {
                if (it.isSuccess()) {
                    var changes = false
                    val hardwareRental = it.rentalHardware
                    if (hardwareRental != null && hardwareRental.hasChanged(SessionState.getLoginResponse().hardwareRental)) {
                        changes = true
                        SessionState.getLoginResponse().hardwareRental = hardwareRental
                    }
                    val subscription = it.subscription
                    if (subscription != null) {
                        val currentSubscription = SessionState.getLoginResponse().subscription
                        if (currentSubscription == null || currentSubscription.hasChanged(subscription)) {
                            changes = true
                            SessionState.getLoginResponse().subscription = subscription
                        }
                    }
                    val freeTrial = it.freeTrial
                    if (freeTrial != null) {
                        val currentFreeTrial = SessionState.getLoginResponse().freeTrial
                        if (currentFreeTrial == null || currentFreeTrial.isExpiryChanged(freeTrial)) {
                            changes = true
                            SessionState.getLoginResponse().freeTrial = freeTrial
                        }
                    }
                    if (changes) {
                        persistCurrentToken()
                    }
                    it
                } else {
                    // A failed verify response maps to null rather than an error.
                    null
                }
            }
    }

    /**
     * Free trials are compared only by expiry through isExpiryChanged, so differences in other
     * fields are neither saved nor posted.
     */
    override fun updateFreeTrial(freeTrial: FreeTrialData) {
        val current = SessionState.getLoginResponse().freeTrial
        if (current == null || current.isExpiryChanged(freeTrial)) {
            // save to cache
            saveFreeTrial(freeTrial)
            // push changes
            mEventBus.post(DiscountHolder(freeTrial))
        }
    }

    override fun getSubscriptionChanges(): Observable<List<SubscriptionV2Change>> {
        return request.loadSubscriptionLogs()
    }

    /**
     * @return null if not available
     */
    override fun loadCachedSubscriptionInfo(): Observable<Triple<SubscriptionV2Data?, ImsDeviceData?, FreeTrialData?>> {
        // Runs when subscribed, not when called. A missing key yields null for that part. If a
        // read or parse throws, that part and the ones after it stay null while earlier ones are
        // kept, and the Triple is still emitted.
        return Observable.fromCallable {
            var subscription : SubscriptionV2Data? = null
            var rental : ImsDeviceData? = null
            var freeTrial : FreeTrialData? = null
            try {
                subscription = gCache["KEY_SHOP_SUBSCRIPTION_${SessionState.getUserId()}"]?.toString(Charsets.UTF_8)?.let {
                    gson.fromJson(it, SubscriptionV2Data::class.java)
                }
                rental = gCache["KEY_SHOP_RENTAL_${SessionState.getUserId()}"]?.toString(Charsets.UTF_8)?.let {
                    gson.fromJson(it, ImsDeviceData::class.java)
                }
                freeTrial = gCache["KEY_SHOP_FREE_TRIAL_${SessionState.getUserId()}"]?.toString(Charsets.UTF_8)?.let {
                    gson.fromJson(it, FreeTrialData::class.java)
                }
            } catch (se: Exception) {
                AppLog.error(se)
            }
            Triple(subscription, rental, freeTrial)
        }
    }

    /**
     * Emits a single null when there is no login response.
     */
    override fun observeSubscriptionInfo(): Observable<Triple<SubscriptionV2Data?, ImsDeviceData?, FreeTrialData?>> {
        return if (SessionState.getLoginResponse() == null) {
            Observable.just(null)
        } else {
            // combineLatest emits once all three streams have their start values. skip(1) drops
            // that first combination, so subscribers hear nothing until a bus change arrives.
            // Example: a ShippingHolder event yields Triple(new subscription, start rental, start
            // trial).
            Observable.combineLatest(
                subscriptionChanges().startWith(SessionState.getLoginResponse().subscription),
                hardwareRentalChanges().startWith(SessionState.getLoginResponse().hardwareRental),
                freeTrialChanges().startWith(SessionState.getLoginResponse().freeTrial)
            ) { a, b, c ->
                Triple(a ?: SessionState.getLoginResponse()?.subscription, b
                    ?: SessionState.getLoginResponse()?.hardwareRental, c
                    ?: SessionState.getLoginResponse()?.freeTrial)
            }.skip(1)
        }
    }
}
