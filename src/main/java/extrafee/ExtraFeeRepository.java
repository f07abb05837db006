/*
 * Keeps the enabled extra fees in the local object store in step with the server and hands them
 * out as Rx streams. Local reads go through feeQuery. getAll syncs from the server when the
 * network is up and falls back to the local list on failure or when offline. syncExtraFees writes
 * server fees to the store, saves the returned version, and posts the resulting local list on the
 * EventBus as a BatchListHolder. observeFees relays those posts, so observeExtraFees gives an
 * initial list followed by later batches. saveAll sends fees to the server and merges the reply
 * into the local entries.
 */
package extrafee;

import app.common.NetworkUtils2;
import app.common.SqlLikeQueries;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.Table;
import app.eventbinding.EventBus;
import app.model.extrafee.ExtraFeeInfo;
import app.model.extrafee.ExtraFeeSettings;
import app.model.holder.BatchListHolder;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;
import app.value.NamedDecimalValue;

import com.ixtefen.android.ocha.framework.db.model.DBExtraFeeDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.Logger2;
import printer.repository.PrinterListRepository;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscription;
import org.greenrobot.greendao.rx.RxQuery;

public class ExtraFeeRepository extends BaseFennoRaHelper implements PrinterListRepository {

    private RxQuery<Table> feeQuery;

    private ExtraFeeApi api;

    public ExtraFeeRepository(ObjectStore objectStore, EventBus eventBus, ExtraFeeApi api) {
        super(objectStore, eventBus);

        // The query is fixed at construction: only rows whose enabled flag is true, sorted by name
        // ascending. Disabled fees therefore never reach loadLocalFees, observeExtraFees or
        // getAll.
        this.feeQuery = objectStore.queryBuilder(Table.class)
                .orderAsc(DBExtraFeeDao.Properties.name)
                .where(DBExtraFeeDao.Properties.enabled.eq(true))
                .rx();

        this.api = api;
    }

    /**
     * Sends the fees to the server, merges the reply into the caller's objects, then emits the
     * freshly read local list. A null reply completes without emitting. Errors are logged and
     * passed on unchanged.
     */
    private Observable<List<NamedDecimalValue>> saveAndMerge(final List<NamedDecimalValue> fees) {
        return api.createOrUpdateFees(fees)
                .flatMap(new Func1<ExtraFeeSettings, Observable<List<NamedDecimalValue>>>() {
                    @Override
                    public Observable<List<NamedDecimalValue>> call(ExtraFeeSettings setting) {
                        if (setting != null) {
                            List<NamedDecimalValue> responseFees = setting.extraFees;
                            sendSyncChanges(setting);

                            // mergeFees writes to the store synchronously before loadLocalFees is
                            // returned. The query inside that Observable only runs on
                            // subscription, so it reads the merged rows.
                            mergeFees(fees, responseFees);

                            return loadLocalFees();
                        }

                        return Observable.empty();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<NamedDecimalValue>>>() {
                    @Override
                    public Observable<List<NamedDecimalValue>> call(Throwable throwable) {
                        Logger2.error(throwable);

                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Matches server fees to the caller's fees by clientId and merges each server fee into the
     * caller's matching object with mergeFrom. It then writes only those objects to the store.
     * Example: local [a, b] and server [b, c] update and save only b; a is left as it was and c is
     * dropped. If fees holds a clientId twice, the later entry wins in the map. A null apiFees
     * throws inside flatMap and ends the stream with that error.
     */
    private List<NamedDecimalValue> mergeFees(List<NamedDecimalValue> fees, List<NamedDecimalValue> apiFees) {
        Map<String, NamedDecimalValue> feeMap = new HashMap<>();
        for (NamedDecimalValue f : fees) {
            feeMap.put(f.clientId, f);
        }

        List<NamedDecimalValue> updatedFees = new ArrayList<>(apiFees.size());
        for (NamedDecimalValue f : apiFees) {
            NamedDecimalValue oldFee = feeMap.get(f.clientId);
            if (oldFee != null) {
                oldFee.mergeFrom(f);

                updatedFees.add(oldFee);
            }
        }

        objectStore.updateAll(EntityMapper.layoutItemToEntity(updatedFees, false, EntityMapper.extraFeeToEntity));

        return updatedFees;
    }

    @Override
    public Observable<NamedDecimalValue> getById(String clientId) {
        return objectStore.queryBuilder(Table.class)
                .where(DBExtraFeeDao.Properties.clientId.eq(clientId))
                .rx()
                .unique()
                .map(new Func1<Table, NamedDecimalValue>() {
                    @Override
                    public NamedDecimalValue call(Table extraFee) {
                        return EntityMapper.extraFeeFromEntity(extraFee);
                    }
                });
    }

    @Override
    public Observable<List<NamedDecimalValue>> syncExtraFees() {
        return api.getExtraFees(lookupTaxAmount(DataVersionKeys.extraFeeVersionKey))
                .flatMap(new Func1<ExtraFeeInfo, Observable<List<NamedDecimalValue>>>() {
                    @Override
                    public Observable<List<NamedDecimalValue>> call(ExtraFeeInfo info) {
                        if (info != null) {
                            List<NamedDecimalValue> list = info.extraFees;
                            if (list != null) {
                                Logger2.log("load extra fees: %d", list.size());
                                // Each returned fee is written to the store, including disabled
                                // ones. feeQuery hides those on the next read.
                                objectStore.updateAll(EntityMapper.mapListSafe(info.extraFees, false, EntityMapper.extraFeeToEntity));
                            }

                            // The version is saved whenever a reply arrives, even one with a null
                            // list, so the next sync starts from this version.
                            saveAmountRecord(DataVersionKeys.extraFeeVersionKey, info.extraFeeVersion);
                        }

                        // Also reached on a null reply, so the caller always gets the current
                        // local list after a completed call.
                        return loadLocalFees();
                    }
                })
                .map(new Func1<List<NamedDecimalValue>, List<NamedDecimalValue>>() {
                    @Override
                    public List<NamedDecimalValue> call(List<NamedDecimalValue> entities) {
                        // Each successful sync posts its list, and observeFees relays it to every
                        // open stream.
                        bus.post(new BatchListHolder(entities));

                        return entities;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<NamedDecimalValue>>>() {
                    @Override
                    public Observable<List<NamedDecimalValue>> call(Throwable throwable) {
                        Logger2.error(throwable);

                        return Observable.error(throwable);
                    }
                });
    }

    @Override
    public Observable<List<NamedDecimalValue>> searchExtraFees(String key) {
        DBExtraFeeDao dao = objectStore.getSession().getExtraFeeDao();

        Observable<List<Table>> result = SqlLikeQueries
                .queryLike(dao,
                        DBExtraFeeDao.Properties.name.columnName,
                        DBExtraFeeDao.Properties.name.columnName,
                        key);

        return result.map(new Func1<List<Table>, List<NamedDecimalValue>>() {
            @Override
            public List<NamedDecimalValue> call(List<Table> feeEntities) {
                return EntityMapper.layoutItemToEntity(feeEntities, false, EntityMapper.extraFeeFromEntity);
            }
        });
    }

    @Override
    public Observable<List<NamedDecimalValue>> getAll() {
        if (NetworkUtils2.isNetworkAvailable()) {
            return syncExtraFees()
                    .onErrorResumeNext(new Func1<Throwable, Observable<List<NamedDecimalValue>>>() {
                        @Override
                        public Observable<List<NamedDecimalValue>> call(Throwable throwable) {
                            return loadLocalFees();
                        }
                    });
        } else {
            return loadLocalFees();
        }
    }

    /**
     * Wraps the bus as a stream that completes only on cancellation and emits nothing until a
     * BatchListHolder is posted. Holders with a null list are skipped, and bus errors or
     * completion are ignored. Lists wait in a buffer if the subscriber is slow.
     */
    private Observable<List<NamedDecimalValue>> observeFees() {
        return Observable
                .create(new Action1<Emitter<List<NamedDecimalValue>>>() {
                    @Override
                    public void call(final Emitter<List<NamedDecimalValue>> emitter) {
                        final Subscription subscription = bus.subscribe(BatchListHolder.class, new rx.Subscriber<BatchListHolder>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BatchListHolder holder) {
                                Object batch = holder.list;
                                if (batch != null) {
                                    emitter.onNext((List<NamedDecimalValue>) batch);
                                }
                            }
                        });

                        // Runs when the downstream unsubscribes. It removes the bus listener so
                        // the subscriber does not outlive the stream.
                        emitter.setCancellation(new Cancellable() {
                            @Override
                            public void cancel() throws Exception {
                                bus.unsubscribe(BatchListHolder.class, subscription);
                            }
                        });
                    }
                }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Each subscription re-runs the shared feeQuery, so every caller gets a fresh read of the
     * enabled fees, converted with mapListSafe.
     */
    private Observable<List<NamedDecimalValue>> loadLocalFees() {
        return feeQuery
                .list()
                .map(new Func1<List<Table>, List<NamedDecimalValue>>() {
                    @Override
                    public List<NamedDecimalValue> call(List<Table> entities) {
                        return EntityMapper.mapListSafe(entities, false, EntityMapper.extraFeeFromEntity);
                    }
                });
    }

    @Override
    public Observable<List<NamedDecimalValue>> observeExtraFees() {
        // concat subscribes to observeFees only after getAll completes. If getAll ends with an
        // error, the whole stream ends with it and no later batches arrive.
        return Observable.concat(getAll(), observeFees());
    }

    @Override
    public Observable<List<NamedDecimalValue>> observeLocalExtraFees() {
        // Like observeExtraFees, but the first list always comes from the local store.
        return Observable.concat(loadLocalFees(), observeFees());
    }

    @Override
    public Observable<List<NamedDecimalValue>> saveAll(List<NamedDecimalValue> values) {
        return saveAndMerge(values);
    }
}
