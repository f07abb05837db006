/*
 * Implements JalraTroService on top of hostInfoRepository, gCache and hostConnection. Remote
 * host-info reads pass through onHostInfoResponse, which writes or removes the cached JSON entry.
 * Any error is replaced by a deferred read of that entry. Pushed host info is flagged, cached, and
 * then turned into PosLogoutEvent posts on eventBus, with hostService stopped when the host is
 * turned off. Cart and order sync requests become single-item Observables that reach
 * hostConnection only when its connected or pending-sync state allows it; otherwise they emit
 * false. hasCartStateChanged sends an update and, on success, also copies the host info into the
 * user's compact setting entry.
 */
package app.cart.hostdata

import app.base.BaseResponse2
import app.common.NetworkUtils2
import app.data.service.JalraTroService
import app.model.holder.ObjectRule as PosLogoutEvent
import app.eventbinding.EventBus
import app.gcache.Cache
import app.host.model.HostInfoResponse
import app.common.Logger2.debug
import app.common.Logger2.error as errorFormat
import app.common.Logger2.errorThrowable
import app.pos.Lifecycle
import app.pos.PosRepository
import app.report.SessionState
import address.selection.CompactSetting
import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart
import com.ixtefen.android.ocha.framework.utils.gcache.exception.DiskIoOnMainThreadException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.FileLockedException
import com.ixtefen.android.ocha.framework.utils.gcache.exception.InvalidKeyException
import com.google.gson.Gson
import host.model.HostInfo
import rx.Observable
import java.io.IOException

/**
 * Serves host info from the remote repository and caches it under KEY_HOST_INFO, falling back to
 * that cache when the remote call fails. Most operations need eventBus, hostConnection and
 * hostService all non-null and otherwise emit a single null.
 */
class HostClientPresenter(
        private val hostInfoRepository: HostInfoRepository,
        private val gCache: Cache,
        private val gson: Gson,
        private val eventBus: EventBus?,
        private val hostConnection: PosRepository?,
        private val hostService: Lifecycle?) : JalraTroService {


    /**
     * Unlike the other overrides, this needs none of the nullable dependencies. A successful fetch
     * refreshes the cache. An error falls back to the cached value, and emits null if nothing is
     * cached or it cannot be parsed.
     */
    override fun getCartState(): Observable<HostInfo?>? {

        return hostInfoRepository.fetchHostInfo()
                .map(this::onHostInfoResponse)
                .onErrorResumeNext(this::onLoadHostInfoError)
    }

    override fun saveCartState(request: HostInfo?): Observable<HostInfo?> {
        if (eventBus == null || hostConnection == null || hostService == null) {
            return Observable.just(null)
        }

        // handleHostInfoPush runs only when the result is subscribed to, so cache writes and event
        // posts happen at that point, not when this method returns.
        return Observable.just(request)
                .map { hostInfo ->
                    this.handleHostInfoPush(hostInfo)
                }
    }


    override fun updateItemsSelection(orderId: List<Long>?, checkConnected: Boolean): Observable<Boolean?>? {
        if (eventBus == null || hostConnection == null || hostService == null) {
            return Observable.just(null)
        }

        // The lambda argument is the same list as orderId, so pushOrderSync receives it as both
        // items and orderIds.
        return Observable.just(orderId)
                .concatMap { cart ->
                    pushOrderSync(checkConnected, orderId, cart)
                }
    }

    override fun validateCarts(carts: List<Cart>): Observable<Boolean?>? {
        if (eventBus == null || hostConnection == null || hostService == null) {
            return Observable.just(null)
        }

        return Observable.just(carts)
                .concatMap { cart -> pushJalraTro(cart) }

    }

    /**
     * Despite the name, this stores hostInfo as UTF-8 JSON bytes under KEY_HOST_INFO. Only the
     * four caught exception types are logged; any other exception reaches the caller.
     */
    override fun clearCartState(hostInfo: HostInfo) {
        try {
            gCache.put(KEY_HOST_INFO, gson.toJson(hostInfo).toByteArray())
        } catch (e: DiskIoOnMainThreadException) {
            errorThrowable(e)
        } catch (e: IOException) {
            errorThrowable(e)
        } catch (e: InvalidKeyException) {
            errorThrowable(e)
        } catch (e: FileLockedException) {
            errorThrowable(e)
        }

    }

    /**
     * Returns null when the key is absent or when reading or parsing throws. A missing cache entry
     * is therefore indistinguishable from a corrupt one.
     */
    private fun readCachedHostInfo(): HostInfo? {
        try {
            val data = gCache.get(KEY_HOST_INFO)
            if (data != null) {
                val cachedHostInfo = String(data)
                return gson.fromJson(cachedHostInfo, HostInfo::class.java)
            }
        } catch (e: Exception) {
            errorThrowable(e)
        }

        return null
    }

    private fun loadHostInfo(): Observable<HostInfo?> {
        // fromCallable defers the disk read until subscription, so the fallback in
        // onLoadHostInfoError does no I/O unless it is actually subscribed.
        return Observable.fromCallable(this::readCachedHostInfo)
    }


    private fun handleHostInfoPush(hostInfo: HostInfo?): HostInfo? {
        if (hostInfo == null) return null
        // The flag is computed before caching, so the stored copy carries it. For example, a push
        // whose hostIP equals this device's address is stored with isPreviuosHost = 1.
        hostInfo.isPreviuosHost = if (hostInfo.hostIP == NetworkUtils2.getLocalIpAddress()) 1 else 0

        // Write the data back to Local Cache
        clearCartState(hostInfo)

        if (hostInfo.isEnabled) {
            if (hostInfo.hostIP != null && hostInfo.hostIP == NetworkUtils2.getLocalIpAddress()) {
                errorFormat("HostClient Receive Backend Push Notify new Host Server, but it's mine info, so Ignore it at all! ")
                return null
            }
        }


        if (hostInfo.isEnabled) {

            // A relogin is requested when not connected, or when connected to a different IP. When
            // already connected to the pushed IP, nothing is posted.
            if (!hostConnection!!.isConnected || hostInfo.hostIP != hostConnection.hostIp) {
                errorFormat("HostClient Receive Backend Server Push Notify to set up a new Host server! Begin Logout&Login Again...%s", hostInfo.toString())
                eventBus!!.post(PosLogoutEvent.relogin())
            }

        } else {

            debug("HostClient Receive Backend Server Push Notify to TurnOFF Host server! TurnOff Host server...%s", hostInfo.toString())

            if (hostConnection!!.isConnected) {
                // Pending-sync state is read before reconnect() and stop() run. That value then
                // picks turnOffHostAndExit (true) or exit (false).
                var isNeedDoFinishedTask = hostConnection.hasPendingSync()
                hostConnection.reconnect()
                hostService!!.stop()
                if (isNeedDoFinishedTask) {
                    debug("HostClient  TurnOFF Host server and then EXIT...%s", hostInfo.toString())
                    eventBus!!.post(PosLogoutEvent.turnOffHostAndExit())

                } else {
                    debug("HostClient  No need TurnOff Host server Directly EXIT...%s", hostInfo.toString())
                    eventBus!!.post(PosLogoutEvent.exit())
                }

            } else if (hostConnection.isMaster) {
                hostConnection.reconnect()
                hostService!!.stop()
                debug("HostClient  Currently Not Connected to the host server, No need to TurnOff Host server Directly EXIT...%s", hostInfo.toString())
                eventBus!!.post(PosLogoutEvent.exit())
            } else {
                debug("HostClient DO NOTHING !! Receive Backend Server Push Notify to TurnOFF...%s", hostInfo.toString())
            }
        }

        return hostInfo
    }

    /**
     * Emits false in three cases: orderIds is null; checkConnected is true and there is no
     * connection; or checkConnected is false and hasPendingSync() is false. For example,
     * checkConnected = false on a connected device with nothing pending still yields false.
     * Otherwise the result is whatever syncOrders(items) emits.
     */
    private fun pushOrderSync(checkConnected: Boolean, items: List<Long>?, orderIds: List<Long>?): Observable<Boolean?> {

        return if (orderIds == null) {
            Observable.just(false)
        } else if (checkConnected && !hostConnection!!.isConnected) {
            debug("HostClient Can DO NOTHING !! Receive Backend Server Push Order[" + orderIds + "] Update Notify but not connected to the host server! ")

            Observable.just(false)
        } else if (!checkConnected && !hostConnection!!.hasPendingSync()) {
            debug("HostClient Can DO NOTHING !! Receive Backend Server Push Order[" + orderIds + "] Update Notify but not connected to the host server! ")

            Observable.just(false)
        } else {
            debug("HostClient begin to send Sync Order Push to Host Server to execute the synchronization... size: " + items?.size)

            hostConnection!!.syncOrders(items)
        }

    }

    /**
     * Despite the name, this syncs the cart for orderId. It emits null when a dependency is
     * missing and false when disconnected; otherwise it emits syncCart's result.
     */
    override fun hasPendingSync(orderId: Long): Observable<Boolean?> {
        if (eventBus == null || hostConnection == null || hostService == null) {
            return Observable.just(null)
        }

        if (!hostConnection.isConnected) {
            debug("HostClient Can DO NOTHING !! Receive Sync Cart Remote Data Notify but not connected to the host server! ")

            return Observable.just(false)
        } else {
            debug("HostClient begin to Sync Cart Remote Data to Host Server to execute the synchronization... ")

            return hostConnection.syncCart(orderId)
        }
    }


    /**
     * Called only after validateCarts' null guard, which is what the `!!` on hostConnection relies
     * on. Null carts or a missing connection emit false.
     */
    private fun pushJalraTro(carts: List<Cart>?): Observable<Boolean?> {
        if (carts == null) {
            return Observable.just(false)

        } else if (!hostConnection!!.isConnected) {
            debug("HostClient Can DO NOTHING !! Receive Backend Server Push Cart Update Notify but not connected to the host server! ")

            return Observable.just(false)
        } else {
            debug("HostClient begin to send Sync Cart Push to Host Server to execute the synchronization... size: " + carts.size)

            return hostConnection.validateCarts(carts)
        }

    }

    /**
     * A null response leaves the cache untouched. A response without hostInfo deletes the entry,
     * so a later error fallback emits null instead of stale data.
     */
    private fun onHostInfoResponse(result: HostInfoResponse?): HostInfo? {
        if (result != null) {
            if (result.hostInfo != null) {
                clearCartState(result.hostInfo)
            } else {
                clearHostInfoCache()
            }
        }
        return result?.hostInfo
    }

    private fun clearHostInfoCache() {
        try {
            gCache.remove(KEY_HOST_INFO)
        } catch (e: Exception) {
            errorThrowable(e)
        }

    }

    /**
     * The error is logged, not propagated; subscribers see the cached value or null.
     */
    private fun onLoadHostInfoError(throwable: Throwable): Observable<HostInfo?> {
        errorThrowable(throwable)
        return loadHostInfo()
    }


    /**
     * update the host info into compact setting
     * @param hostInfo host info to store in the compact setting.
     */
    private fun saveCompactSetting(hostInfo: HostInfo) {
        try {
            // The entry key is per user. An entry is only updated when it already exists, never
            // created, and any failure is silently dropped.
            val compactSettings = gCache.get("COMPACT_SETTING" + SessionState.getUserId())
            if (compactSettings != null) {
                val compactSetting = gson.fromJson(compactSettings.toString(Charsets.UTF_8), CompactSetting::class.java)
                compactSetting.hostInfo = hostInfo
                gCache.put("COMPACT_SETTING" + SessionState.getUserId(), gson.toJson(compactSetting).toByteArray())
            }
        } catch (ignored: Exception) {
            //do nothing
        }

    }

    /**
     * The cache and compact setting are written only on success. A null response counts as failure
     * and returns false.
     */
    private fun onShopHostInfoUpdated(hostInfo: HostInfo, resp: BaseResponse2?): Boolean {
        if (resp != null && resp.isSuccess) {
            // Write back to Local Cache Data
            clearCartState(hostInfo)
            saveCompactSetting(hostInfo)
        }
        return resp != null && resp.isSuccess
    }

    override fun hasCartStateChanged(shopHostInfo: HostInfo): Observable<Boolean> {

        // Emits true only when the server reports success, after both local writes have been
        // attempted.
        return hostInfoRepository.updateHostInfo(shopHostInfo)
                .map { resp -> onShopHostInfoUpdated(shopHostInfo, resp) }
    }

    companion object {

        private val KEY_HOST_INFO = "KEY_HOST_INFO"
    }
}
