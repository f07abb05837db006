/*
 * Syncs subscription data by comparing a cached copy with the server's reply. fetchPending reads
 * the cached reply, asks the server with that reply's version, and keeps whichever reply
 * resolveSubscription picks. submit pushes one usage update and returns the server's usage only
 * when the call succeeds.
 */
package app.premium2

import app.chain.ChainShopStatus
import app.chain.ChainSubscriptionResult
import app.gcache.Cache
import app.report.SessionState
import app.sync4.SyncSource
import com.google.gson.Gson
import app.common.Logger2
import rx.Observable
import subscription.SubscriptionData

class SubscriptionRepository(
        private val gcache: Cache,
        private val gson: Gson,
        private val premiumAPI: PremiumApi
) : SyncSource {

    /**
     * The key is built once from the shop id at construction, so this instance keeps using that
     * shop's key even if the session's shop changes later.
     */
    private val cacheKey: String = "KEY_USER_${SessionState.getShopId()}_GET_SUBSCRIPTION_INFO_REPLY"

    private fun loadGetSubscriptionInfoReply(): Observable<SubscriptionData?> {
        // fromCallable defers the cache read until subscription. A read or parse failure is logged
        // and yields null, so the fetch continues as if nothing were cached.
        return Observable.fromCallable<SubscriptionData?> {
            var reply: SubscriptionData? = null
            try {
                val data = gcache.get(cacheKey)
                if (data != null) {
                    reply = gson.fromJson(String(data, Charsets.UTF_8), SubscriptionData::class.java)
                }
            } catch (e: Exception) {
                Logger2.e(e)
            }
            reply
        }
    }

    // Uses the remote reply when there is no cached one or when it is newer, and caches it
    private fun resolveSubscription(
            localReply: SubscriptionData?,
            remoteReply: SubscriptionData?
    ): ChainSubscriptionResult? {
        // For example, with a cached version of 3, a successful remote reply with version 5 is
        // cached and returned. A remote reply with version 3, or a failed one, falls back to the
        // cached data.
        return if (localReply == null) {
            if (remoteReply != null && remoteReply.isSuccess()) {
                gcache.put(cacheKey, gson.toJson(remoteReply).toByteArray(Charsets.UTF_8))
                ChainSubscriptionResult(remoteReply.subscriptionInfo, remoteReply.subscriptionUsages)
            } else {
                // When there is no cache and no successful remote reply, the result is null.
                null
            }
        } else if (remoteReply != null && remoteReply.isSuccess() && remoteReply.subscriptionVersion > localReply.subscriptionVersion) {
            gcache.put(cacheKey, gson.toJson(remoteReply).toByteArray(Charsets.UTF_8))
            ChainSubscriptionResult(remoteReply.subscriptionInfo, remoteReply.subscriptionUsages)
        } else {
            ChainSubscriptionResult(localReply.subscriptionInfo, localReply.subscriptionUsages)
        }
    }

    override fun submit(subscriptionUsage: ChainShopStatus): Observable<ChainShopStatus?> {
        return premiumAPI.updateSubscriptionUsage(subscriptionUsage).map { response ->
            if (response != null && response.isSuccess()) {
                response.subscriptionUsage
            } else {
                null
            }
        }
    }

    override fun fetchPending(): Observable<ChainSubscriptionResult?> {
        return loadGetSubscriptionInfoReply().flatMap { localReply ->
            val version = localReply?.subscriptionVersion ?: 0L
            premiumAPI.fetchSubscriptionInfo(version).map { remoteReply ->
                resolveSubscription(localReply, remoteReply)
            }
        }
    }
}
