/*
 * Provides a shop's CompactSetting. It prefers a remote fetch and falls back to a Gson JSON copy
 * stored as UTF-8 bytes in the cache under "COMPACT_SETTING" plus the shop id. getDetail fetches
 * the setting, merges it into the cache and clears cart state for any host info. Any error in that
 * chain is logged, and the cached copy from getDetailSummary is served. A cached read always emits
 * a non-null setting whose emailSetting and emails list are filled in.
 */
package app.productcategory

import address.selection.CompactSetting
import address.selection.EmailSetting
import app.config.model.CompactSettingGetReply
import setting.SettingRepository as ConfigRepository
import app.data.service.JalraTroService
import app.gcache.Cache
import app.report.AppLog
import app.storage2.DetailRepository
import com.google.gson.Gson
import rx.Observable

class SettingRepository(
    private val gCache: Cache,
    private val gson: Gson,
    private val settingRequest: ConfigRepository,
    private val hostInfoDataStore: JalraTroService,
) : DetailRepository {

    /**
     * A missing entry or a parse failure leaves the default CompactSetting. For example, corrupt
     * bytes still yield an empty setting with an empty email list.
     */
    private fun loadCachedSetting(shopId: Long): Observable<CompactSetting?> {
        var setting = CompactSetting()
        try {
            gCache[COMPACT_SETTING + shopId]?.let {
                setting = gson.fromJson(String(it, Charsets.UTF_8), CompactSetting::class.java)
            }
        } catch (e: Exception) {
            // fall back to an empty setting
        }

        if(setting.emailSetting == null) {
            setting.emailSetting = EmailSetting()
        }
        if(setting.emailSetting.emails == null) {
            setting.emailSetting.emails = ArrayList()
        }
        return Observable.just(setting)
    }

    /**
     * If the reply has no setting, nothing is cached or cleared and the observable emits null.
     */
    private fun cacheAndReturnSetting(shopId: Long, reply: CompactSettingGetReply): CompactSetting? {
        val remoteSetting = reply.compactSetting
        if (remoteSetting != null) {
            saveSettingToCache(remoteSetting, shopId)
            remoteSetting.hostInfo?.let {
                hostInfoDataStore.clearCartState(it)
            }
        }

        return remoteSetting
    }

    private fun fallbackToLocalSetting(shopId: Long, e: Throwable): Observable<CompactSetting?> {
        AppLog.warning(e.message)
        return getDetailSummary(shopId)
    }

    // merges the remote shop fields into the cached setting, or caches the remote one if none is stored
    private fun saveSettingToCache(setting: CompactSetting, shopId: Long) {
        // Only shopFeatures, hostInfo and shopProfile are overwritten, so other stored fields,
        // such as email settings, survive a remote refresh. Failures are logged and not rethrown,
        // so a bad cache write does not fail getDetail.
        try {
            var localSetting: CompactSetting? = null
            gCache[COMPACT_SETTING + shopId]?.let { bytes ->
                localSetting = gson.fromJson(String(bytes, Charsets.UTF_8), CompactSetting::class.java)
            }

            if (localSetting!= null) {
                localSetting!!.shopFeatures = setting.shopFeatures
                localSetting!!.hostInfo = setting.hostInfo
                localSetting!!.shopProfile = setting.shopProfile
            } else {
                localSetting = setting
            }
            gCache.put(
                COMPACT_SETTING + shopId ,
                gson.toJson(localSetting).toByteArray(Charsets.UTF_8)
            )
        } catch (e: Exception) {
            AppLog.error(e)
        }
    }

    override fun getDetail(shopId: Long): Observable<CompactSetting?> {
        // An error from the fetch or from caching inside map both go to the local fallback.
        return settingRequest.fetchSetting(0L)
                .map { cacheAndReturnSetting(shopId, it) }
                .onErrorResumeNext { e: Throwable -> fallbackToLocalSetting(shopId, e) }
    }

    override fun getDetailSummary(shopId: Long): Observable<CompactSetting?> {
        // concatMap defers the cache read until subscription, not until this method is called.
        return Observable.just(shopId).concatMap { id: Long -> loadCachedSetting(id) }
    }

    companion object {
        private const val COMPACT_SETTING = "COMPACT_SETTING"
    }
}
