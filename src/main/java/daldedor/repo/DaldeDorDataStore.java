/*
 * Declares the reactive operations for chain branches, each returning an RxJava 1 Observable.
 * These cover listing and looking up ChainShop records, preparing and completing branch creation
 * and profile updates, and logging a branch in or out. The prepare steps take a mobile number,
 * while creation and update take the OTP.
 */
package daldedor.repo;

import address.selection.Address;
import address.selection.ShopOwner;
import app.base.BaseResponse2;
import app.chain2.SessionInfo;

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;

import java.util.List;

import rx.Observable;

public interface DaldeDorDataStore {
    Observable<List<ChainShop>> loadAll();

    Observable<ChainShop> findBranchById(Long shopId);

    Observable<BaseResponse2> logoutBranch();

    /**
     * The shop id is passed in together with the owner and the mobile OTP.
     */
    Observable<Long> createBranch(String shopName, Address address, Long shopId, ShopOwner shopOwner, String mobileOtp);

    Observable<Long> prepareCreateBranch(String shopName, String mobileNumber);

    Observable<Long> prepareUpdateProfile(Long shopId, String mobileNumber);

    Observable<ChainShop> updateBranch(ChainShop shop, String mobileOtp);

    Observable<SessionInfo> loginBranch(Long branchShopId);
}
