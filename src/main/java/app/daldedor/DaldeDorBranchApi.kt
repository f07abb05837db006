/*
 * Adapts typed arguments into DaldeDorService request objects. Each method creates a fresh
 * request, copies the arguments into its fields, calls the matching service method and wraps the
 * resulting Observable in a NetworkUtils2 retry helper. Branch login and logout use
 * withNetworkRetry. Creating, listing, preparing and updating use withAuthRetry. No state is kept
 * between calls, so the methods can be called in any order.
 */
package app.daldedor

import address.selection.Address
import address.selection.ShopOwner
import app.common.NetworkUtils2
import app.shop.request.BranchListInfoRequest
import app.shop.request.BranchLogoutRequest
import app.shop.request.BranchShopIdHolder
import app.shop.request.ChainShopListResponse
import app.shop.request.OtpSendStatus
import app.shop.request.OtpSendTimeResponse
import app.shop.request.SessionRequest
import app.shop.request.ShopChainRequest
import app.shop.request.ShopContact
import app.shop.request.ShopCreateRequest
import app.shop.request.ShopDetail
import app.shop.request.ShopInfoResponse
import app.shop.request.ShopMobileRequest
import app.shop.request.ShopVersionInfo
import com.ixtefen.android.ocha.framework.service.daldedor.DaldeDorService
import rx.Observable

class DaldeDorBranchApi(private val daldeDorService: DaldeDorService) {
    fun createBranch(
        shopName: String,
        address: Address?,
        fromShopId: Long,
        branchOwner: ShopOwner?,
        mobileOtp: String?
    ): Observable<ShopInfoResponse> {
        val request: ShopCreateRequest = ShopCreateRequest()
        request.shopName = shopName
        request.address = address
        // The repository passes its shopId argument here as fromShopId.
        request.fromShopId = fromShopId
        request.branchOwner = branchOwner
        request.mobileOtp = mobileOtp
        return NetworkUtils2.withAuthRetry(daldeDorService.createBranch(request))
    }

    fun getBranchList(branchListInfoVersion: Long): Observable<ChainShopListResponse?> {
        val request: BranchListInfoRequest = BranchListInfoRequest()
        // The repository sends its cached list version, or 0 when no usable cache exists.
        request.branchListInfoVersion = branchListInfoVersion
        return NetworkUtils2.withAuthRetry(daldeDorService.getBranchList(request))
    }

    fun loginBranch(branchShopId: Long): Observable<SessionRequest?> {
        val request: BranchShopIdHolder = BranchShopIdHolder()
        request.branchShopId = branchShopId
        // Login and logout use withNetworkRetry rather than withAuthRetry, unlike the other calls
        // here.
        return NetworkUtils2.withNetworkRetry(daldeDorService.loginBranch(request))
    }

    fun logoutBranch(): Observable<ShopChainRequest?> {
        // No fields are set on the logout request.
        val request: BranchLogoutRequest = BranchLogoutRequest()
        return NetworkUtils2.withNetworkRetry(daldeDorService.logoutBranch(request))
    }

    fun prepareCreateBranch(shopName: String, mobileNumber: String): Observable<OtpSendTimeResponse> {
        val request: ShopContact = ShopContact()
        request.mobileNumber = mobileNumber
        request.shopName = shopName
        // This calls the createBranchPrepare endpoint, whose reply carries the OTP send time.
        return NetworkUtils2.withAuthRetry(daldeDorService.createBranchPrepare(request))
    }

    fun prepareUpdateProfile(
        shopId: Long,
        mobileNumber: String
    ): Observable<OtpSendStatus?> {
        val request: ShopMobileRequest = ShopMobileRequest()
        request.shopId = shopId
        request.mobileNumber = mobileNumber
        return NetworkUtils2.withAuthRetry(daldeDorService.updateProfilePrepare(request))
    }

    /**
     * Every argument except mobileOtp is non-null. The repository supplies them from the shop's
     * profile.
     */
    fun updateBranch(
        shopId: Long,
        shopName: String,
        address: Address,
        shopOwner: ShopOwner,
        mobileOtp: String?
    ): Observable<ShopVersionInfo> {
        val request: ShopDetail = ShopDetail()
        request.shopId = shopId
        request.shopName = shopName
        request.address = address
        // The owner argument goes into the request's branchOwner field.
        request.branchOwner = shopOwner
        request.mobileOtp = mobileOtp
        return NetworkUtils2.withAuthRetry(daldeDorService.updateProfile(request))
    }
}
