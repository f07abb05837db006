/*
 * Wraps every remote call of the store data interface in one token pipeline: a token is read from
 * the cache under a per-user key, and it is replaced by a fresh one from the login request when it
 * is missing or past its stored expiry. The token is then handed to the matching call on the
 * injected request object. Each public method builds the same chain of loadTgsToken, then a
 * flatMap into a private fetch helper, then retryOnUnauthorized, so an HTTP 401 fetches a new
 * token and resubscribes the whole chain once. The cache holds three per-user entries: the token
 * text, its expiry as bytes, and the last account details as JSON, which the detail call falls
 * back to when there is no network.
 */
package app.lordatia

import android.util.Base64
import app.common.NetworkUtils2
import app.gcache.Cache
import app.common.Logger2
import login.api.LoginRequest
import app.inject.lordatia.LordaTiaRepository as LordaTiaRepository2
import app.report.AppLog
import app.report.RoundingUtils
import app.report.SessionState
import app.report.StringUtils
import app.report.TimeUtils
import app.report.api.StoreDataApi
import billing.model.AccountDetails
import billing.model.InAppPurchase
import billing.model.MallProduct
import billing.model.Product
import billing.model.ProductListResponse
import billing.model.PurchaseRecord
import billing.model.RecordsResponse
import com.ixtefen.android.ocha.domain.exception.NetworkException
import com.google.gson.Gson
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject
import retrofit2.HttpException
import rx.Observable

class LordaTiaRepository(
    private val gCache: Cache,
    private val gson: Gson,
    private val lordaTiaRequest: LordaTiaRepository2,
    private val loginRequest: LoginRequest
) : StoreDataApi {

    /**
     * Set while a token request is in flight and cleared by its success, error or termination
     * callbacks; while it is set, a stored token is passed through without an expiry check.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * Expiry read from the token's payload; 0 means not yet known, so isTgsTokenExpired loads it
     * from the cache, and if nothing is cached it stays 0 and every stored token counts as
     * expired.
     */
    private var tokenExpiry = 0L

    override fun loadItems(code: String): Observable<List<PurchaseRecord>> {
        return loadTgsToken().flatMap { token ->
            fetchLordaTiaItems(code, token)
        }.retryOnUnauthorized()
    }

    /**
     * A null token turns into an error instead of a call; since that error is not an HTTP 401, the
     * retry wrapper passes it on unchanged, and the same holds for the other fetch helpers.
     */
    private fun fetchLordaTiaItems(code: String, token: String?): Observable<List<PurchaseRecord>> {
        if (token != null) {
            return lordaTiaRequest.fetchRentalHistory(code, SessionState.getUserId(), token).map { e -> this.extractDataList(e) }
        } else {
            return Observable.error<List<PurchaseRecord>>(NetworkException(5))
        }
    }

    /**
     * A null response throws inside map, which reaches the subscriber as onError.
     */
    private fun extractDataList(e: RecordsResponse?): List<PurchaseRecord> {
        return e!!.records
    }

    override fun loadGroups(): Observable<List<Product>> {
        return loadTgsToken().flatMap { token ->
            fetchLordaTiaCategories(token)
        }.retryOnUnauthorized()
    }

    private fun fetchLordaTiaCategories(token: String?): Observable<List<Product>> {
        if (token != null) {
            return lordaTiaRequest.fetchPrinterPapers(token).map { d -> this.extractCategoryList(d) }
        } else {
            return Observable.error<List<Product>>(NetworkException(5))
        }
    }

    private fun extractCategoryList(d: ProductListResponse?): List<Product> {
        return d!!.getProducts()
    }

    override fun loadTypes(): Observable<List<MallProduct>> {
        return loadTgsToken().flatMap { token ->
            fetchRentalStatusList(token)
        }.retryOnUnauthorized()
    }

    private fun fetchRentalStatusList(token: String?): Observable<List<MallProduct>> {
        if (token != null) {
            return lordaTiaRequest.fetchIapProducts(token)
        } else {
            return Observable.error<List<MallProduct>>(NetworkException(5))
        }
    }

    override fun loadDetail(code: String): Observable<AccountDetails?> {
        // Offline: fall back to the last cached rental status
        if (!NetworkUtils2.isNetworkAvailable()) {
            // The cache read runs on subscription, and the observable emits the cached details or
            // null when nothing usable is cached.
            return Observable.fromCallable<AccountDetails?>(Callable { loadCachedRentalStatus(code) })
        }
        return loadTgsToken().flatMap { token ->
            refreshRentalStatus(code, token)
        }.retryOnUnauthorized()
    }

    private fun loadCachedRentalStatus(code: String?): AccountDetails? {
        try {
            val bytes = gCache.get(KEY_SHOP_RENTAL_STATUS + SessionState.getUserId())
            if (bytes != null) {
                // The cached bytes are the Gson JSON written by updateRentalStatus; malformed JSON
                // is caught and logged and yields null.
                return gson.fromJson(String(bytes), AccountDetails::class.java)
            }
        } catch (e: Exception) {
            AppLog.warning("loadRentalStatus exception, code: " + code, e)
        }
        return null
    }

    private fun refreshRentalStatus(code: String, token: String?): Observable<AccountDetails?> {
        if (token != null) {
            return lordaTiaRequest.fetchRentalStatus(
                code,
                SessionState.getUserId(),
                token
            ).map { i -> this.cacheRentalStatus(i) }
        } else {
            return Observable.error<AccountDetails?>(NetworkException(5))
        }
    }

    /**
     * The details are returned whether or not the cache write succeeded, because the Boolean from
     * updateRentalStatus is ignored.
     */
    private fun cacheRentalStatus(i: AccountDetails?): AccountDetails? {
        updateRentalStatus(i)
        return i
    }

    override fun submitRequest(requestData: InAppPurchase): Observable<Long> {
        return loadTgsToken().flatMap { token ->
            sendLordaTiaRequest(requestData, token)
        }.retryOnUnauthorized()
    }

    private fun sendLordaTiaRequest(requestData: InAppPurchase, token: String?): Observable<Long> {
        if (token != null) {
            return lordaTiaRequest.requestInAppPurchase(token, requestData)
        } else {
            return Observable.error<Long>(NetworkException(5))
        }
    }

    private fun loadTgsToken(): Observable<String?> {
        // The stored token is read lazily on each subscription, so a retry after a 401 picks up
        // the token that requestTgsToken has just saved.
        return Observable.fromCallable<String?>(Callable { readStoredTgsToken() }).flatMap { token ->
            refreshTgsTokenIfNeeded(token)
        }
    }

    private fun readStoredTgsToken(): String? {
        return readTgsToken()
    }

    // While a refresh is running, a stored token is used as it is
    private fun refreshTgsTokenIfNeeded(token: String?): Observable<String?> {
        if (refreshing.get() && token != null) {
            return Observable.just<String?>(token)
        } else if (token == null || isTgsTokenExpired()) {
            refreshing.set(true)
            // All three callbacks clear the flag, so a failed request does not leave later calls
            // stuck on the pass-through branch.
            return requestTgsToken().doOnNext { this.onRefreshSuccess(it) }.doOnError { this.onRefreshError(it) }.doOnTerminate { this.onRefreshComplete() }
        } else {
            return Observable.just<String?>(token)
        }
    }

    private fun onRefreshSuccess(token: String?) {
        refreshing.set(false)
    }

    private fun onRefreshError(e: Throwable?) {
        refreshing.set(false)
    }

    private fun onRefreshComplete() {
        refreshing.set(false)
    }

    private fun readTgsToken(): String? {
        val bytes = gCache.get(KEY_TGS_TOKEN + SessionState.getUserId())
        if (bytes != null) {
            return String(bytes)
        }
        return null
    }

    private fun requestTgsToken(): Observable<String?> {
        return loginRequest.tgsToken.map { d ->
            if (!StringUtils.isEmpty(d?.token)) {
                try {
                    gCache.put(KEY_TGS_TOKEN + SessionState.getUserId(), d?.token.orEmpty().toByteArray())
                    // The expiry is stored next to the token so isTgsTokenExpired can restore it
                    // when tokenExpiry in memory is back at 0; a cache failure here is logged and
                    // the token is still emitted.
                    tokenExpiry = parseTokenExpiry(d?.token.orEmpty())
                    gCache.put(KEY_TGS_TOKEN_EXPIRED_TIME + SessionState.getUserId(), RoundingUtils.longToBytes(tokenExpiry))
                } catch (e: Exception) {
                    Logger2.error(e)
                }
            }
            return@map d?.token
        }
    }

    // Reads the "exp" claim from the token's payload part
    private fun parseTokenExpiry(token: String?): Long {
        try {
            val split = token!!.split(".")
            // Takes the second dot-separated part, base64-decodes it with default flags and parses
            // it as JSON; a token without that part throws and ends in the catch.
            val json = JSONObject(String(Base64.decode(split[1], 0)))
            return json.getLong("exp")
        } catch (ex: Exception) {
            AppLog.error(ex)
        }
        // A parse failure gives 0, which is cached as the expiry and which isTgsTokenExpired
        // treats as expired, so the next call requests a fresh token.
        return 0
    }

    private fun isTgsTokenExpired(): Boolean {
        if (tokenExpiry == 0L) {
            val bytes = gCache.get(KEY_TGS_TOKEN_EXPIRED_TIME + SessionState.getUserId())
            if (bytes != null) {
                tokenExpiry = RoundingUtils.bytesToLong(bytes)
            }
        }
        // A stored expiry equal to the current time already counts as expired.
        return TimeUtils.now() >= tokenExpiry
    }

    private fun updateRentalStatus(i: AccountDetails?): Boolean {
        try {
            // Stores the details as Gson JSON; a null argument is written as well and is read back
            // by loadCachedRentalStatus.
            gCache.put(KEY_SHOP_RENTAL_STATUS + SessionState.getUserId(), gson.toJson(i).toByteArray())
            return true
        } catch (ex: Exception) {
            AppLog.warning("updateRentalStatus exception", ex)
        }
        return false
    }

    // On HTTP 401 a new TGS token is requested and the request is retried once
    private fun <T> Observable<T>.retryOnUnauthorized(): Observable<T> {
        return this.retryWhen { errors -> handleRetryError(errors) }
    }

    private fun handleRetryError(e: Observable<out Throwable>): Observable<*> {
        // The flag lives in the closure of this call, so one retry is allowed per retryWhen
        // subscription; the first error of any kind sets it, and any later error is passed on.
        var retried = false
        return e.flatMap { throwable ->
            if (retried) {
                Observable.error<Any>(throwable)
            } else {
                retried = true
                this.onRetryError(throwable)
            }
        }
    }

    private fun onRetryError(e: Throwable): Observable<*> {
        // On a 401 the emitted new token makes retryWhen resubscribe the source; any other error,
        // or a failed token request, ends the stream with that error.
        return if (e is HttpException && e.code() == 401) {
            requestTgsToken()
        } else {
            Observable.error<Any>(e)
        }
    }

    private companion object {
        const val KEY_TGS_TOKEN = "TGS_TOKEN"
        const val KEY_TGS_TOKEN_EXPIRED_TIME = "KEY_TGS_TOKEN_EXPIRED_TIME"
        const val KEY_SHOP_RENTAL_STATUS = "KEY_SHOP_RENTAL_STATUS"
    }
}
