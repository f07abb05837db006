package daldedor.repo;

import address.selection.Address;
import address.selection.ShopOwner;
import app.base.BaseResponse2;
import app.base.Repository;
import app.chain2.SessionInfo;

import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;

import rx.Observable;

/**
 * Chain shops are stored by Long id. Every remote call below returns an Observable that callers
 * must subscribe to.
 */
public interface DaldeDorDataStore extends Repository<ChainShop, Long> {
    Observable<BaseResponse2> getChainStores();

    /**
     * The shop id is passed in together with the owner and the user id.
     */
    Observable<Long> createShop(String mobile, Address address, Long shopId, ShopOwner ownerId, String userId);

    Observable<Long> findShopByName(String shopName, String query);

    Observable<Long> updateShopName(Long shopId, String shopName);

    Observable<ChainShop> updateShop(ChainShop shop, String userId);

    Observable<SessionInfo> getShopDetail(Long s);
}
