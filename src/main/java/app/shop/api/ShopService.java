package app.shop.api;

import app.base.Repository;
import java.util.List;
import rx.Observable;
import staff.StaffUser;

/**
 * Staff users keyed by their Long server id; each call returns an Observable that emits the
 * result.
 */
public interface ShopService extends Repository<StaffUser, Long> {
    Observable<List<StaffUser>> observeStaffList();
    Observable<StaffUser> changeStaffPassword(long staffUid, String password);
    Observable<List<StaffUser>> loadLocalStaffList();
    Observable<StaffUser> saveStaff(StaffUser staff);
}
