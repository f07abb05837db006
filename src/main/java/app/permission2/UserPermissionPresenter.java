/*
 * Keeps the current user's permission keys for the current shop, stored as a JSON list under a key
 * built from the user and shop ids. loadAll refreshes the list from the server, saves it, posts it
 * on the event bus and returns the stored copy, and it falls back to that copy on any error.
 * loadRecent reads the stored list, or role-based defaults when nothing is stored or the record
 * cannot be parsed. loadFavorites emits the stored list and then every list later posted on the
 * bus, so a refresh through loadAll reaches its subscribers.
 */
package app.permission2;

import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.report.SessionState;
import app.search.StringListSource;
import app.fennora.BaseFennoRaHelper;
import app.database.ObjectStore;
import app.eventbinding.EventBus;
import app.common.Logger2;
import app.model.holder.NameListHolder;
import user.permissions.UserPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.Subscriber;

public class UserPermissionPresenter extends BaseFennoRaHelper implements StringListSource {

    private PermissionRepository repository;
    private Gson gson;
    private String permissionKey = "";

    public UserPermissionPresenter(ObjectStore objectStore, EventBus eventBus, Gson gson, PermissionRepository repository) {
        super(objectStore, eventBus);
        this.gson = gson;
        this.repository = repository;
        // The key is fixed at construction, so a presenter created before the session's user or
        // shop changes keeps reading and writing the old record.
        permissionKey = "USER_PERMISSION_"+SessionState.getUserId()+"_"+ SessionState.getShopId();
    }

    /**
     * Chain owners, shop owners and shop managers get delete bill, remove item and print summary
     * report. Staff and waiters get only the first two, and any other role gets an empty list.
     */
    private List<String> buildDefaultPermissions() {
        List<String> defPermissionKeys = new ArrayList<>();

        if (SessionState.getUserRole() == UserRoleType.CHAIN_OWNER) {
            defPermissionKeys.add(PermissionType.ORDER_DELETE_BILL.key);
            defPermissionKeys.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defPermissionKeys.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        }else if (SessionState.getUserRole() == UserRoleType.SHOP_OWNER) {
            defPermissionKeys.add(PermissionType.ORDER_DELETE_BILL.key);
            defPermissionKeys.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defPermissionKeys.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        } else if (SessionState.getUserRole() == UserRoleType.SHOP_MANAGER) {
            defPermissionKeys.add(PermissionType.ORDER_DELETE_BILL.key);
            defPermissionKeys.add(PermissionType.ORDER_REMOVE_ITEM.key);
            defPermissionKeys.add(PermissionType.OTHERS_PRINT_SUMMARY_REPORT.key);
        } else if (SessionState.getUserRole() == UserRoleType.SHOP_STAFF) {
            defPermissionKeys.add(PermissionType.ORDER_DELETE_BILL.key);
            defPermissionKeys.add(PermissionType.ORDER_REMOVE_ITEM.key);
        } else if (SessionState.getUserRole() == UserRoleType.SHOP_WAITER) {
            defPermissionKeys.add(PermissionType.ORDER_DELETE_BILL.key);
            defPermissionKeys.add(PermissionType.ORDER_REMOVE_ITEM.key);
        }

        return defPermissionKeys;
    }

    private void savePermissions(List<String> result) {
        // A null list is stored as an empty JSON array, so loadRecent later returns an empty list
        // instead of the role defaults.
        if (result == null ) {
            result = new ArrayList<>();
        }

        saveNamedRecord(permissionKey, gson.toJson(result));
    }

    @Override
    public Observable<List<String>> loadAll() {
        return repository.fetchPermissions()
                .flatMap(new Func1<UserPermissions, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(UserPermissions userPermissions) {
                        if (userPermissions != null) {
                            savePermissions(userPermissions.permissions);
                            bus.post(new NameListHolder(userPermissions.permissions));
                        }
                        // The result comes from re-reading storage rather than from the response
                        // itself, so callers see the same parsed list that loadRecent would give.
                        return loadRecent();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Throwable throwable) {
                        // Any network or auth failure falls back to whatever is stored, or to the
                        // defaults when nothing is.
                        return loadRecent();
                    }
                });
    }

    @Override
    public Observable<List<String>> loadFavorites() {
        // loadRecent completes after one value, so concat then switches to the bus watcher, which
        // never completes on its own. Subscribers must unsubscribe.
        return Observable.concat(
                loadRecent(),
                watchPermissionChanges()
        );
    }

    private Observable<List<String>> watchPermissionChanges() {
        // Lists from the bus are buffered when the subscriber falls behind the posts.
        return Observable.create(new Action1<Emitter<List<String>>>() {
                    @Override
                    public void call(final Emitter<List<String>> emitter) {
                        final Subscription subscription = bus.subscribe(NameListHolder.class, new Subscriber<NameListHolder>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(NameListHolder areaGroupHolder) {
                                emitter.onNext(areaGroupHolder.names);
                            }
                        });

                        // Unsubscribing downstream removes the bus subscription, so the watcher
                        // keeps no hold on the bus after cancellation.
                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                bus.unsubscribe(NameListHolder.class, subscription);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Observable<List<String>> loadRecent() {
        return Observable.fromCallable(new Func0<List<String>>() {
            @Override
            public List<String> call() {
                // lookupTaxId reads the same record that savePermissions writes through
                // saveNamedRecord under permissionKey.
                String permissionString = lookupTaxId(permissionKey);

                if (permissionString != null) {
                    // An empty record means no permissions rather than missing data, so the
                    // defaults are not applied.
                    if (permissionString.isEmpty()) {
                        return new ArrayList<String>();
                    }

                    try {
                        return gson.fromJson(permissionString, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        // A record that fails to parse is logged and treated as absent, which
                        // leads to the defaults below.
                        Logger2.e(e);
                    }

                }
                return buildDefaultPermissions();
            }
        });
    }

}
