package app.shop.api;

import app.base.Repository;
import java.util.List;
import rx.Observable;
import staff.StaffUser;

/**
 * Shops are exposed as StaffUser records keyed by Long; each call returns an Observable that emits
 * the result.
 */
public interface ShopService extends Repository<StaffUser, Long> {
    Observable<List<StaffUser>> fetchShops();
    Observable<StaffUser> fetchShop(long shopId, String licenseKey);
    Observable<List<StaffUser>> fetchChainShops();
    Observable<StaffUser> updateShop(StaffUser merchant);
}
