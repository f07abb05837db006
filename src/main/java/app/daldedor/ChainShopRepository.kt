/*
 * Implements DaldeDorDataStore on top of DaldeDorBranchApi and turns each server reply into a
 * plain result. Successful replies become a SessionInfo, a branch id, an OTP send time or a shop
 * id; missing input or an unsuccessful reply becomes null or 0L. The branch list is cached:
 * loadAll first reads the cached reply from gcache as UTF-8 JSON, then sends its version to
 * getBranchList, and keeps whichever list is newer. When the remote reply wins, it is written back
 * to the cache. findBranchById builds on loadAll, and logoutBranch also writes the returned shop
 * id into SessionState.
 */
package app.daldedor

import address.selection.Address
import address.selection.ShopOwner
import app.chain2.SessionInfo
import daldedor.repo.DaldeDorDataStore
import app.gcache.Cache
import app.common.Logger2
import app.report.SessionState
import app.report.StringUtils
import app.shop.request.ChainShopListResponse
import app.shop.request.OtpSendStatus
import app.shop.request.OtpSendTimeResponse
import app.shop.request.SessionRequest
import app.shop.request.ShopChainRequest
import app.shop.request.ShopInfoResponse
import app.shop.request.ShopVersionInfo
import app.base.BaseResponse2
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop
import com.google.gson.Gson
import rx.Observable
import rx.functions.Func1

class ChainShopRepository(
    private val gcache: Cache,
    private val gson: Gson,
    private val daldeDorAPI: DaldeDorBranchApi
) : DaldeDorDataStore {
    /**
     * The key is built once, when the repository is constructed, so every cache read and write
     * uses the shop id that SessionState held at that moment.
     */
    private val branchListKey: String = "KEY_USER_" + SessionState.getShopId().toString() + "_BRANCH_LIST_REPLY"

    override fun loginBranch(branchShopId: Long?): Observable<SessionInfo?> {
        // A null id emits null straight away, and no login request is sent.
        if (branchShopId == null) {
            return Observable.just<SessionInfo?>(null)
        }
        // toBranchLogin maps an unsuccessful or null reply to null, so subscribers cannot tell a
        // failed login from a null id.
        return daldeDorAPI.loginBranch(branchShopId).map<SessionInfo?> { shopChainRequest -> toBranchLogin(shopChainRequest) }
    }

    override fun prepareCreateBranch(
        shopName: String?,
        mobileNumber: String?
    ): Observable<Long?> {
        // If StringUtils.isEmpty rejects either value, 0L is emitted and no OTP request is made.
        // The `!!` below depends on this check having passed.
        return if (StringUtils.isEmpty(shopName) ||
            StringUtils.isEmpty(
                mobileNumber
            )
        ) {
            Observable.just<Long?>(0L)
        } else daldeDorAPI.prepareCreateBranch(shopName!!, mobileNumber!!).map { timeResponse -> prepareBranchId(timeResponse) }
    }

    override fun prepareUpdateProfile(
        shopId: Long?,
        mobileNumber: String?
    ): Observable<Long?> {
        // The result on success is the shopId passed in, not a value from the reply; 0L means the
        // input was missing or the send failed.
        return if (shopId == null || StringUtils.isEmpty(
                mobileNumber
            )
        ) {
            Observable.just<Long?>(0L)
        } else daldeDorAPI.prepareUpdateProfile(shopId, mobileNumber!!)
            .map { sendStatus -> toUpdateProfileId(shopId, sendStatus) }
    }

    /**
     * The shop's id and profile fields (name, address, owner) are sent. The emitted value is the
     * same shop object that was passed in.
     */
    override fun updateBranch(shop: ChainShop?, mobileOtp: String?): Observable<ChainShop?> {
        return if (shop == null) {
            Observable.just<ChainShop?>(null)
        } else daldeDorAPI.updateBranch(
            shop.id,
            shop.profile.name,
            shop.profile.address,
            shop.profile.owner,
            mobileOtp
        ).map<ChainShop?> { shopStatus -> keepShop(shop, shopStatus) }
    }

    override fun createBranch(
        shopName: String?,
        address: Address?,
        shopId: Long?,
        shopOwner: ShopOwner?,
        mobileOtp: String?
    ): Observable<Long?> {
        // The `!!` on shopName and shopId throws NullPointerException while this method runs,
        // before any Observable exists. Callers must therefore pass both values.
        return daldeDorAPI.createBranch(shopName!!, address, shopId!!, shopOwner, mobileOtp).map<Long?> { shopInfoResponse -> createBranchId(shopInfoResponse) }
    }

    override fun logoutBranch(): Observable<BaseResponse2?> {
        // toLogoutResult stores the reply's shopId as the SessionState user id before passing the
        // reply on.
        return daldeDorAPI.logoutBranch().map<BaseResponse2?> { shopChainRequest -> toLogoutResult(shopChainRequest) }
    }

    override fun findBranchById(shopId: Long?): Observable<ChainShop?> {
        // Each lookup runs the full cache-plus-remote load, and can rewrite the cache as a side
        // effect.
        return loadAll()
            .map { chainShopList -> findShopById(shopId, chainShopList) }
    }

    override fun loadAll(): Observable<MutableList<ChainShop?>?> {
        // flatMap orders the two steps: the local cache is read first, and only then is the remote
        // list requested with the cached version.
        return loadLocalBranchList().flatMap<MutableList<ChainShop?>?>(
            Func1<ChainShopListResponse?, Observable<MutableList<ChainShop?>?>?> { localReply -> branchListWithRemote(localReply) })
    }

    private fun branchListWithRemote(localReply: ChainShopListResponse?): Observable<MutableList<ChainShop?>?> {
        // When nothing is cached or the cache cannot be parsed, version 0 is sent.
        var remoteVersion: Long = 0
        if (localReply != null) {
            remoteVersion = localReply.branchListInfoVersion
        }
        return daldeDorAPI.getBranchList(remoteVersion)
            .map { remoteReply -> mergeBranchListReply(localReply, remoteReply) }
    }

    private fun mergeBranchListReply(localReply: ChainShopListResponse?, remoteReply: ChainShopListResponse?): MutableList<ChainShop?>? {
        return mergeBranchList(localReply, remoteReply)
    }

    private fun loadLocalBranchList(): Observable<ChainShopListResponse?> {
        // fromCallable defers the cache read until subscription, so it runs on whatever scheduler
        // the subscriber uses.
        return Observable.fromCallable { loadLocalBranchList2() }
    }

    private fun loadLocalBranchList2(): ChainShopListResponse? {
        var reply: ChainShopListResponse? = null
        try {
            // Any exception from the cache read or the Gson parse is logged and treated as "no
            // cache", which leads to a version-0 remote request.
            val data = gcache.get(branchListKey)
            if (data != null) {
                val replyStr = String(data, Charsets.UTF_8)
                reply = gson.fromJson<ChainShopListResponse?>(replyStr, ChainShopListResponse::class.java)
            }
        } catch (ignored: Exception) {
            Logger2.error(ignored)
        }
        return reply
    }

    private fun mergeBranchList(
        localResponse: ChainShopListResponse?,
        remoteReply: ChainShopListResponse?
    ): MutableList<ChainShop?>? {
        // With no cache, a successful remote reply is stored and returned; otherwise the result is
        // null.
        if (localResponse == null) {
            if (remoteReply != null && remoteReply.isSuccess()) {
                val data = gson.toJson(remoteReply)
                gcache.put(branchListKey, data.toByteArray(Charsets.UTF_8))
                return remoteReply.shops
            }
            return null
        }
        if (remoteReply != null) {
            // The remote list is kept only if it is strictly newer. For example, with local
            // version 5, a successful remote version 7 replaces the cache and its shops are
            // returned. A remote version of 5, or an unsuccessful reply, returns the cached shops.
            if (remoteReply.isSuccess() && remoteReply.branchListInfoVersion > localResponse.branchListInfoVersion) {
                val data = gson.toJson(remoteReply)
                gcache.put(branchListKey, data.toByteArray(Charsets.UTF_8))
                return remoteReply.shops
            }
            return localResponse.shops
        }
        return localResponse.shops
    }

    private fun findShopById(shopId: Long?, chainShopList: MutableList<ChainShop?>?): ChainShop? {
        if (chainShopList != null) {
            val list: MutableList<ChainShop?> = ArrayList<ChainShop?>()
            for (chainShop in chainShopList) {
                // The `!!` throws if the list holds a null entry. A null shopId never matches,
                // because ids are compared as Long values.
                if (chainShop!!.id == shopId) {
                    list.add(chainShop)
                }
            }
            // Returns the first match; with no match, null is returned.
            return list.firstOrNull()
        }
        return null
    }

    private fun toBranchLogin(shopChainRequest: SessionRequest?): SessionInfo? {
        var sessionInfo: SessionInfo? = null
        // A SessionInfo is created only for a successful reply; it carries the session id and shop
        // device id.
        if (shopChainRequest != null && shopChainRequest.isSuccess()) {
            sessionInfo = SessionInfo()
            sessionInfo.sessionId = shopChainRequest.sessionId
            sessionInfo.shopDeviceId = shopChainRequest.shopDeviceId
        }
        return sessionInfo
    }

    private fun toUpdateProfileId(shopId: Long, sendStatus: OtpSendStatus?): Long {
        return if (sendStatus != null && sendStatus.isSuccess()) shopId else 0L
    }

    private fun toLogoutResult(shopChainRequest: ShopChainRequest?): BaseResponse2? {
        if (shopChainRequest != null) {
            // The reply is returned unchanged as a BaseResponse2 whether or not it succeeded; the
            // user id is updated from it whenever it is non-null.
            SessionState.setUserId(shopChainRequest.shopId)
        }
        return shopChainRequest
    }

    private fun keepShop(
        shop: ChainShop?,
        shopStatus: ShopVersionInfo?
    ): ChainShop? {
        return shop
    }

    private fun createBranchId(shopInfoResponse: ShopInfoResponse?): Long {
        // Returns the new branch's shopId on success and 0L otherwise, the same convention the
        // prepare methods use.
        return if (shopInfoResponse != null && shopInfoResponse.isSuccess()) shopInfoResponse.shopId else 0L
    }

    private fun prepareBranchId(timeResponse: OtpSendTimeResponse?): Long {
        // Returns the OTP send time from a successful reply and 0L otherwise.
        return if (timeResponse != null && timeResponse.isSuccess()) timeResponse.otpSendTime else 0L
    }
}
