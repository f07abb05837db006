/*
 * Keeps a local table of staff in step with the server through StaffApi and exposes it as
 * observables. Writes (create or update, and password change) go to the server first. The
 * server-set fields are then copied onto the StaffUser, which is saved with objectStore.update and
 * re-read by serverId. syncStaffList is the central path: it sends the stored staff version,
 * applies a newer list, deletes disabled rows, saves the new version, and then reloads the enabled
 * rows and posts them on the bus as a VoucherListHolder. observeStaffList joins one initial load
 * with the stream of those posts.
 */
package app.staff;

import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.SyncEntry;
import app.eventbinding.EventBus;
import app.model.holder.VoucherListHolder;
import app.report.DataVersionKeys;
import app.report.SessionState;
import app.shop.api.ShopService;
import app.fensator.StaffDetailResponse;
import app.fensator.StaffListResponse;
import app.fensator.StaffPasswordUpdate;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.framework.db.model.DBStaffDao;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;

import staff.StaffUser;

public class StaffRepository extends BaseFennoRaHelper implements ShopService {
    private StaffApi staffStore;

    public StaffRepository(ObjectStore objectStore,
                           EventBus bus, StaffApi staffStore) {
        super(objectStore, bus);
        this.staffStore = staffStore;
    }

    /**
     * The server's staff uid replaces serverId before the save. The record is then re-read by that
     * id, so the caller gets the stored version.
     */
    private Observable<StaffUser> applyPasswordChange(final StaffUser staff, final String pwd) {
        return this.staffStore.changeStaffPassword(staff.serverId, pwd)
                .flatMap(new Func1<StaffPasswordUpdate, Observable<StaffUser>>() {
                    @Override
                    public Observable<StaffUser> call(StaffPasswordUpdate detail) {
                        // The update time and the final password hash come from the server, so the
                        // local row matches what the server now holds.
                        staff.serverId = detail.staffUid;
                        staff.updTime = detail.updTime;
                        staff.finalPwdHash = detail.finalPwdHash;
                        objectStore.update(EntityMapper.userToEntity(staff));
                        return getById(staff.serverId);
                    }
                });
    }

    public Observable<StaffUser> updateStaff(final StaffUser staff) {
        return this.staffStore.createOrUpdateStaff(staff).flatMap(new Func1<StaffDetailResponse, Observable<StaffUser>>() {
            @Override
            public Observable<StaffUser> call(StaffDetailResponse detail) {
                // For a new staff member, the server's reply supplies the serverId, salt, enabled
                // flag, update time and final password hash.
                staff.serverId = detail.staff.serverId;
                staff.salt = detail.staff.salt;
                staff.enabled = detail.staff.enabled;
                staff.updTime = detail.staff.updTime;
                staff.finalPwdHash = detail.staff.finalPwdHash;
                // When the edited staff's serverId equals the shop id from SessionState, the
                // session's full name follows the edit.
                if (staff.serverId == SessionState.getShopId()) {
                    SessionState.setFullName(staff.fullName);
                }
                // The row is saved before the sync, so the list that the sync reloads from the
                // database already contains the change.
                objectStore.update(EntityMapper.userToEntity(staff));
                // the sync posts the staff list, so open staff lists show the change
                return syncStaffList().flatMap(new Func1<List<StaffUser>, Observable<StaffUser>>() {
                    @Override
                    public Observable<StaffUser> call(List<StaffUser> staffList) {
                        return getById(staff.serverId);
                    }
                });
            }
        });
    }

    /**
     * Errors never leave this method from the network side. In the worst case it still emits the
     * current local list.
     */
    public Observable<List<StaffUser>> syncStaffList() {
        return this.staffStore.getStaffList(lookupTaxAmount(DataVersionKeys.staffVersionKey))
                .onErrorReturn(new Func1<Throwable, StaffListResponse>() {
                    @Override
                    public StaffListResponse call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<StaffListResponse, Observable<List<StaffUser>>>() {
                    @Override
                    public Observable<List<StaffUser>> call(StaffListResponse detail) {
                        // The stored version is read again here and compared with the server's.
                        // For example, if both are 5, nothing is written. If the server returns 7,
                        // the list is applied, disabled rows are deleted and 7 is saved.
                        if (detail != null && detail.staffVersion > lookupTaxAmount(DataVersionKeys.staffVersionKey)) {
                            if (detail.staffList != null) {
                                // Only the first staff entry whose serverId matches the shop id
                                // updates the session name.
                                for (StaffUser staff : detail.staffList) {
                                    if (staff.serverId == SessionState.getShopId()) {
                                        SessionState.setFullName(staff.fullName);
                                        break;
                                    }
                                }
                                objectStore.updateAll(EntityMapper.layoutItemToEntity(detail.staffList, false, EntityMapper.userToEntity));
                            }
                            // Rows with enabled false are deleted, including any that the list
                            // above has just written. This happens even when the server list was
                            // null.
                            objectStore.queryFor(SyncEntry.class).where(DBStaffDao.Properties.enabled.eq(false)).buildDelete().executeDeleteWithoutDetachingEntities();
                            // The version is saved last. If an earlier step throws, the stream
                            // errors, the old version stays, and the next sync asks again.
                            saveAmountRecord(DataVersionKeys.staffVersionKey, detail.staffVersion);
                        }
                        return loadLocalStaffList().map(new Func1<List<StaffUser>, List<StaffUser>>() {
                            @Override
                            public List<StaffUser> call(List<StaffUser> list) {
                                // Every list emitted here is also posted on the bus, including
                                // lists from getAll and updateStaff, so open observers receive it.
                                bus.post(new VoucherListHolder(list));
                                return list;
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<StaffUser> getById(final Long uid) {
        // When no row matches, the null result is passed on by the map, so subscribers may receive
        // null.
        return objectStore.queryFor(SyncEntry.class).where(DBStaffDao.Properties.serverId.eq(uid)).rx().unique().map(new Func1<SyncEntry, StaffUser>() {
            @Override
            public StaffUser call(SyncEntry staffUser) {
                if (staffUser != null) {
                    return EntityMapper.toStaffUser(staffUser);
                }
                return null;
            }
        });
    }

    @Override
    public Observable<List<StaffUser>> getAll() {
        // The connectivity check only decides whether a sync is tried. The sync itself still falls
        // back to the local list on errors.
        if (NetworkUtils2.isNetworkAvailable()) {
            return syncStaffList();
        }
        return loadLocalStaffList();
    }

    @Override
    public Observable<StaffUser> changeStaffPassword(long uid, final String pwd) {
        return getById(uid)
                .flatMap(new Func1<StaffUser, Observable<StaffUser>>() {
                    @Override
                    public Observable<StaffUser> call(StaffUser staff) {
                        if (staff != null) {
                            return applyPasswordChange(staff, pwd);
                        }
                        // An unknown uid emits a single null, and the server is not called.
                        return Observable.just(null);
                    }
                });
    }

    @Override
    public Observable<List<StaffUser>> loadLocalStaffList() {
        return objectStore
                .queryFor(SyncEntry.class)
                .where(DBStaffDao.Properties.enabled.eq(true), DBStaffDao.Properties.serverId.gt(0L)).rx().list()
                .map(new Func1<List<SyncEntry>, List<StaffUser>>() {
                    @Override
                    public List<StaffUser> call(List<SyncEntry> dbStaffList) {
                        return EntityMapper.layoutItemToEntity(dbStaffList, false, EntityMapper.staffFromEntity);
                    }
                });
    }

    private Observable<List<StaffUser>> staffChangeStream() {
        return Observable.create(new Action1<Emitter<List<StaffUser>>>() {
            @Override
            public void call(final Emitter<List<StaffUser>> emitter) {
                // The bus payload is cast unchecked to a list of StaffUser. Completion and errors
                // from the bus are passed through as well.
                final Subscription subscription = bus.register(VoucherListHolder.class, new Subscriber<VoucherListHolder>() {
                    @Override
                    public void onCompleted() {
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onNext(VoucherListHolder voucherListHolder) {
                        emitter.onNext((List) voucherListHolder.value);
                    }
                });
                // The listener is unregistered when the subscriber cancels, so no reference to the
                // bus is kept.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unregister(VoucherListHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    @Override
    public Observable<List<StaffUser>> observeStaffList() {
        // getAll runs to completion before the bus stream registers. The post made during that
        // first sync happens before registration, so the first list arrives only once.
        return Observable.concat(getAll(), staffChangeStream());
    }

    @Override
    public Observable<StaffUser> saveStaff(StaffUser staff) {
        // Saving goes through the full update path: server write, local save, sync and re-read.
        return updateStaff(staff);
    }

    /**
     * Writes the records to the local store when subscribed, then emits the stored staff list.
     */
    @Override
    public Observable<List<StaffUser>> saveAll(final List<StaffUser> staffList) {
        // defer keeps the write from happening when the observable is built, and each new
        // subscription writes again. It does not touch the stored version and posts nothing on the
        // bus.
        return Observable.defer(new Func0<Observable<List<StaffUser>>>() {
            @Override
            public Observable<List<StaffUser>> call() {
                objectStore.updateAll(EntityMapper.layoutItemToEntity(staffList, false, EntityMapper.userToEntity));
                return loadLocalStaffList();
            }
        });
    }
}
