/*
 * Keeps locally stored taxes and the service charge in step with the server and serves them as
 * Observables. Reads go through loadTaxes and loadServiceCharge, which query the ObjectStore. When
 * the network is up, getAll and getServiceCharge first run updateTaxIfChanged. That method
 * compares the stored tax version with the server's, writes any new taxes through saveAll, and
 * posts a SyncStateHolder on the bus. The observe methods listen for that event and reload, so
 * each WithUpdates method emits a current value and then a fresh one after every sync. Writes go
 * to the server first; the server's copy is merged in, stored, then read back by client id.
 */
package order.tax;

import app.common.NetworkUtils2;

import app.report.DataVersionKeys;

import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxPriceType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.TaxType;
import com.ixtefen.android.ocha.domain.interactor.order.model.OrderDraft;
import com.ixtefen.android.ocha.domain.interactor.order.model.TaxInvoice;
import com.ixtefen.android.ocha.framework.db.model.DBBackupTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemTaxDao;
import com.ixtefen.android.ocha.framework.db.model.DBTaxDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.cart.pricing.TaxInfo;

import app.data.order.OrderDataSource;

import app.database.EntityMapper;
import app.database.ObjectStore;

import app.db.ItemSetting;
import app.db.OrderItemRecord;
import app.db.ProductRecord;

import app.eventbinding.EventBus;

import app.model.holder.SyncStateHolder;

import app.tax.InvoiceDocument;
import app.tax.TaxListResponse;
import app.tax.TaxResponse;

import app.fennora.BaseFennoRaHelper;

import app.util.Pair2;

import app.common.Logger2;
import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.functions.Func2;

import tax.model.Tax;

public class TaxPresenter extends BaseFennoRaHelper implements OrderDataSource {

    /**
     * All server traffic in this class goes through taxApi: tax writes, version checks and
     * invoices.
     */
    private TaxApi taxApi;
    private ReentrantLock lock;

    public TaxPresenter(ObjectStore objectStore, EventBus eventBus, TaxApi taxApi) {
        super(objectStore, eventBus);
        this.lock = new ReentrantLock();
        this.taxApi = taxApi;
    }

    /**
     * Tax rows are written before their item links. A null or empty list writes nothing but still
     * returns loadTaxes, so the result always reflects the store rather than the input.
     */
    @Override
    public Observable<List<Tax>> saveAll(List<Tax> taxes) {
        if (taxes != null && !taxes.isEmpty()) {
            // update all tax
            List<ItemSetting> itemSettings = EntityMapper.mapList(taxes, false, EntityMapper.taxToEntity);
            objectStore.updateAll(itemSettings);

            // update all item tax
            for (Tax tax : taxes) {
                // Only taxes carrying item links get link rows written. Nothing here removes the
                // links of other taxes.
                if (tax.itemTaxes != null && tax.itemTaxes.size() > 0) {
                    List<ProductRecord> records = EntityMapper.mapList(tax.itemTaxes, false, EntityMapper.taxLinkToEntity);
                    objectStore.updateAll(records);
                }
            }
        }
        return loadTaxes();
    }

    /**
     * Sends the tax alone in a one-element list. clientId must be non-null because equals is
     * called on it. If the response has no tax with the same clientId, or no list at all, the
     * local tax is stored unchanged.
     */
    private Observable<Tax> createOrUpdateTax(final Tax tax) {
        return taxApi.createOrUpdateTaxes(Collections.singletonList(tax)).flatMap(new Func1<TaxListResponse, Observable<Tax>>() {
            @Override
            public Observable<Tax> call(TaxListResponse taxListResponse) {
                // merge the server's copy of this tax into the local one
                if (taxListResponse.taxes != null)
                    for (Tax t : taxListResponse.taxes) {
                        if (tax.clientId.equals(t.clientId)) {
                            tax.mergeFrom(t);
                            break;
                        }
                    }
                // Runs whether or not a matching tax was found.
                sendSyncChanges(taxListResponse);

                return persistTax(tax);
            }
        });
    }

    /**
     * Returns only enabled taxes of the normal, VAT and individual household types, newest
     * serverId first. A query error is logged and turned into a null list. A null list, like an
     * empty one, reaches subscribers as null rather than as an error.
     */
    private Observable<List<Tax>> loadTaxes() {
        return objectStore.queryFor(ItemSetting.class).where(DBTaxDao.Properties.taxType.in(TaxType.TAX_NORMAL.id, TaxType.VAT.id, TaxType.INDIVIDUAL_HOUSEHOLD_TAX.id),
                DBTaxDao.Properties.enabled.eq(true)).orderDesc(DBTaxDao.Properties.serverId).rx().list()
                .map(new Func1<List<ItemSetting>, List<Tax>>() {
                    @Override
                    public List<Tax> call(List<ItemSetting> records) {
                        return EntityMapper.mapList(records, false, EntityMapper.taxFromEntity);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Tax>>>() {
                    @Override
                    public Observable<? extends List<Tax>> call(Throwable throwable) {
                        Logger2.e(throwable);
                        return Observable.just(null);
                    }
                }).flatMap(new Func1<List<Tax>, Observable<List<Tax>>>() {
                    @Override
                    public Observable<List<Tax>> call(List<Tax> taxes) {
                        return loadAllItemTaxes(taxes);
                    }
                });
    }

    /**
     * Only VAT taxes get their enabled item links loaded, and these replace itemTaxes on the same
     * Tax object. A null or non-VAT tax passes through untouched.
     */
    private Observable<Tax> loadItemTaxes(final Tax tax) {
        if (tax != null && tax.isVat())
            return objectStore.queryFor(ProductRecord.class).where(DBItemTaxDao.Properties.TaxCid.eq(tax.clientId), DBItemTaxDao.Properties.Enabled.eq(true))
                    .rx().list().map(new Func1<List<ProductRecord>, Tax>() {
                        @Override
                        public Tax call(List<ProductRecord> itemTaxes) {
                            if (itemTaxes != null)
                                tax.itemTaxes = EntityMapper.mapList(itemTaxes, false, EntityMapper.taxLinkFromEntity);
                            return tax;
                        }
                    });
        else
            return Observable.just(tax);
    }

    /**
     * flatMap merges the per-tax queries as they finish, so the list order follows their
     * completion and may differ from the serverId order of the query. Null or empty input yields
     * null, not an empty list.
     */
    private Observable<List<Tax>> loadAllItemTaxes(List<Tax> taxes) {
        if (taxes != null && !taxes.isEmpty())
            return Observable.from(taxes).flatMap(new Func1<Tax, Observable<Tax>>() {
                @Override
                public Observable<Tax> call(Tax tax) {
                    return loadItemTaxes(tax);
                }
            }).toList();
        else
            return Observable.just(null);
    }

    /**
     * Picks the most recently added enabled service charge. When there is none, first() fails;
     * that failure and any other error are turned into a null emission.
     */
    private Observable<Tax> loadServiceCharge() {
        return objectStore.queryFor(ItemSetting.class).where(DBTaxDao.Properties.taxType.eq(TaxType.TAX_SERVICE_CHARGE.id),
                DBTaxDao.Properties.enabled.eq(true)).orderDesc(DBTaxDao.Properties.addTime).rx().oneByOne().first()
                .map(new Func1<ItemSetting, Tax>() {
                    @Override
                    public Tax call(ItemSetting record) {
                        return EntityMapper.taxFromItemSetting(record);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Tax>>() {
                    @Override
                    public Observable<? extends Tax> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Stores the tax row, then its item links if it has any, then reads the tax back by clientId.
     * The caller therefore gets the stored state, with VAT links reloaded.
     */
    public Observable<Tax> persistTax(final Tax tax) {
        ItemSetting itemSetting = EntityMapper.toTaxEntity(tax, false);
        return objectStore.observe(itemSetting).flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object result) {
                if (tax.itemTaxes != null && !tax.itemTaxes.isEmpty()) {
                    List<ProductRecord> records = EntityMapper.mapList(tax.itemTaxes, false, EntityMapper.taxLinkToEntity);
                    return objectStore.observeAll(records);
                } else {
                    return Observable.just(null);
                }
            }
        }).flatMap(new Func1<Object, Observable<Tax>>() {
            @Override
            public Observable<Tax> call(Object o) {
                return getById(tax.clientId);
            }
        });
    }

    /**
     * Overwrites type and name on the caller's object, then saves it through the server like any
     * other tax.
     */
    @Override
    public Observable<Tax> saveServiceCharge(Tax tax) {
        tax.taxType = TaxType.TAX_SERVICE_CHARGE.id;
        tax.name = "Service Charge";
        return saveTax(tax);
    }

    /**
     * The tax returned for a VAT clientId has its enabled item links attached.
     */
    public Observable<Tax> getById(String clientId) {
        return objectStore.queryFor(ItemSetting.class).where(DBTaxDao.Properties.clientId.eq(clientId)).rx().unique().map(new Func1<ItemSetting, Tax>() {
            @Override
            public Tax call(ItemSetting v) {
                return EntityMapper.taxFromItemSetting(v);
            }
        }).flatMap(new Func1<Tax, Observable<Tax>>() {
            @Override
            public Observable<Tax> call(Tax tax) {
                return loadItemTaxes(tax);
            }
        });
    }

    /**
     * Sends the stored version to the server. If the reply's version is the same, for example
     * stored 100 and reply 100, it emits true and writes nothing. If the reply is 120, the taxes
     * are saved and 120 becomes the stored version. Errors propagate to the subscriber.
     */
    public Observable<Boolean> updateTaxIfChanged() {
        return taxApi.getTaxes(lookupTaxAmount(DataVersionKeys.taxVersionKey)).flatMap(new Func1<TaxResponse, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final TaxResponse taxResponse) {
                // nothing to store when the server's tax version equals the stored one
                if (taxResponse.taxVersion == lookupTaxAmount(DataVersionKeys.taxVersionKey))
                    return Observable.just(true);
                return saveAll(taxResponse.taxes).flatMap(new Func1<List<Tax>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<Tax> taxList) {
                        // The version is stored only after saveAll has emitted. If saving fails,
                        // the old version stays and the next call fetches the taxes again.
                        saveAmountRecord(DataVersionKeys.taxVersionKey, taxResponse.taxVersion);

                        // This event makes every observe method reload from the store.
                        bus.post(new SyncStateHolder(new Tax()));
                        return Observable.just(true);
                    }
                });
            }
        });
    }

    /**
     * The network is checked when getAll is called, not when it is subscribed. Any failure of the
     * sync falls back to the local taxes, so online errors never reach the caller.
     */
    @Override
    public Observable<List<Tax>> getAll() {
        if (NetworkUtils2.isNetworkAvailable()) {
            return syncTaxes().onErrorResumeNext(new Func1<Throwable, Observable<List<Tax>>>() {
                @Override
                public Observable<List<Tax>> call(Throwable throwable) {
                    return loadTaxes();
                }
            });
        }
        return loadTaxes();
    }

    /**
     * Same online-then-local fallback as getAll, applied to the service charge.
     */
    @Override
    public Observable<Tax> getServiceCharge() {
        if (NetworkUtils2.isNetworkAvailable()) {
            return loadServiceChargeRemote().onErrorResumeNext(new Func1<Throwable, Observable<Tax>>() {
                @Override
                public Observable<Tax> call(Throwable throwable) {
                    return loadServiceCharge();
                }
            });
        }
        return loadServiceCharge();
    }

    /**
     * Reads the backup tax table. Unlike getTaxGroups, the service charge comes from this same
     * list. Inactive entries are skipped. The list is ordered by serverId descending, so when
     * several household taxes or service charges match, the one with the lowest serverId wins. For
     * serverIds 9 and 3, the tax with 3 is assigned last.
     */
    @Override
    public Observable<TaxInfo> getBackupTaxGroups() {
        return objectStore.queryFor(OrderItemRecord.class).where(DBBackupTaxDao.Properties.enabled.eq(true))
                .orderDesc(DBBackupTaxDao.Properties.serverId).rx().list()
                .map(new Func1<List<OrderItemRecord>, List<Tax>>() {
                    @Override
                    public List<Tax> call(List<OrderItemRecord> orderItemRecordList) {
                        return EntityMapper.mapList(orderItemRecordList, false, EntityMapper.taxRecordFromEntity);
                    }
                }).map(new Func1<List<Tax>, TaxInfo>() {
                    @Override
                    public TaxInfo call(List<Tax> taxes) {
                        TaxInfo info = new TaxInfo();
                        info.addedTaxList = new ArrayList<>();
                        info.includedTaxList = new ArrayList<>();
                        if (taxes != null) {
                            for (Tax tax : taxes) {
                                if (!tax.isActive) {
                                    continue;
                                }
                                if (tax.isTaxable()) {
                                    if (tax.getPriceType() == TaxPriceType.PRICE_INCLUDED) {
                                        info.includedTaxList.add(tax);
                                    } else if (tax.getPriceType() == TaxPriceType.PRICE_ADD) {
                                        info.addedTaxList.add(tax);
                                    } else if (tax.isHouseholdTax()) {
                                        info.householdTax = tax;
                                    }
                                } else if (tax.isServiceCharge()) {
                                    info.serviceFee = tax;
                                }
                            }
                        }
                        return info;
                    }
                });
    }

    private Observable<Tax> createOrUpdateTaxRemote(Tax tax) {
        return createOrUpdateTax(tax);
    }

    /**
     * Whatever the sync reports is ignored. Only the local read after it decides the result.
     */
    private Observable<Tax> loadServiceChargeRemote() {
        return checkTaxUpdate().flatMap(new Func1<Boolean, Observable<? extends Tax>>() {
            @Override
            public Observable<? extends Tax> call(Boolean aBoolean) {
                return loadServiceCharge();
            }
        });
    }

    /**
     * Each SyncStateHolder event runs a fresh loadTaxes and emits its list. Results are buffered
     * for slow subscribers. Only onNext is ever called, so the stream does not complete by itself.
     * Cancelling unsubscribes from the bus.
     */
    private Observable<List<Tax>> observeTaxes() {
        return Observable.create(new Action1<Emitter<List<Tax>>>() {
            @Override
            public void call(final Emitter<List<Tax>> emitter) {
                final Subscription subscription = bus.subscribe(SyncStateHolder.class, new Subscriber<SyncStateHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SyncStateHolder syncStateHolder) {
                        loadTaxes().subscribe(new Action1<List<Tax>>() {
                            @Override
                            public void call(List<Tax> taxes) {
                                emitter.onNext(taxes);
                            }
                        });
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(SyncStateHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Same bus-driven reload as observeTaxes, emitting the service charge from loadServiceCharge,
     * which may be null.
     */
    private Observable<Tax> observeServiceCharge() {
        return Observable.create(new Action1<Emitter<Tax>>() {
            @Override
            public void call(final Emitter<Tax> emitter) {
                final Subscription subscription = bus.subscribe(SyncStateHolder.class, new Subscriber<SyncStateHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SyncStateHolder syncStateHolder) {
                        loadServiceCharge().subscribe(new Action1<Tax>() {
                            @Override
                            public void call(Tax tax) {
                                emitter.onNext(tax);
                            }
                        });
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(SyncStateHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Rebuilds the whole grouping through getTaxGroups on each sync event.
     */
    private Observable<TaxInfo> observeTaxGroups() {
        return Observable.create(new Action1<Emitter<TaxInfo>>() {
            @Override
            public void call(final Emitter<TaxInfo> emitter) {
                final Subscription subscription = bus.subscribe(SyncStateHolder.class, new Subscriber<SyncStateHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SyncStateHolder syncStateHolder) {
                        getTaxGroups().subscribe(new Action1<TaxInfo>() {
                            @Override
                            public void call(TaxInfo taxInfo) {
                                emitter.onNext(taxInfo);
                            }
                        });
                    }
                });

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(SyncStateHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private Observable<Boolean> checkTaxUpdate() {
        return updateTaxIfChanged();
    }

    /**
     * Maps the issued document to a pair of its file path and its invoice. A null document maps to
     * null.
     */
    @Override
    public Observable<Pair2<String, TaxInvoice>> issueInvoice(OrderDraft orderDraft, TaxInvoice invoice) {
        return taxApi.issueInvoice(invoice).map(new Func1<InvoiceDocument, Pair2<String, TaxInvoice>>() {
            @Override
            public Pair2<String, TaxInvoice> call(InvoiceDocument invoiceDocument) {
                return invoiceDocument != null ? new Pair2<String, TaxInvoice>(invoiceDocument.filePath, invoiceDocument.invoice) : null;
            }
        });
    }

    /**
     * concat subscribes to the observer only after getServiceCharge completes. A sync event posted
     * by that first load is therefore not picked up a second time.
     */
    @Override
    public Observable<Tax> getServiceChargeWithUpdates() {
        return Observable.concat(getServiceCharge(), observeServiceCharge());
    }

    /**
     * Returns the stored tax version, the same value sent to the server as taxVersion.
     */
    @Override
    public long getLastSyncTime() {
        return lookupTaxAmount(DataVersionKeys.taxVersionKey);
    }

    /**
     * Always goes to the server first, with no local-only path. Without a network, the error
     * reaches the caller.
     */
    @Override
    public Observable<Tax> saveTax(Tax object) {
        return createOrUpdateTaxRemote(object);
    }

    @Override
    public Observable<List<Tax>> getTaxesWithUpdates() {
        return Observable.concat(getAll(), observeTaxes());
    }

    /**
     * The sync result is discarded; the list comes from the store after the sync.
     */
    @Override
    public Observable<List<Tax>> syncTaxes() {
        return checkTaxUpdate().flatMap(new Func1<Boolean, Observable<? extends List<Tax>>>() {
            @Override
            public Observable<? extends List<Tax>> call(Boolean aBoolean) {
                return loadTaxes();
            }
        });
    }

    /**
     * Skips the server check and starts from the local taxes.
     */
    @Override
    public Observable<List<Tax>> getLocalTaxesWithUpdates() {
        return Observable.concat(loadTaxes(), observeTaxes());
    }

    @Override
    public Observable<TaxInfo> getTaxGroupsWithUpdates() {
        return Observable.concat(getTaxGroups(), observeTaxGroups());
    }

    /**
     * Each source emits once, so combineLatest yields a single TaxInfo after both have emitted.
     * Only active taxable taxes are grouped. A null tax list leaves both lists empty.
     */
    @Override
    public Observable<TaxInfo> getTaxGroups() {
        return Observable.combineLatest(loadTaxes(), loadServiceCharge(),
                new Func2<List<Tax>, Tax, TaxInfo>() {
                    @Override
                    public TaxInfo call(List<Tax> taxes, Tax serviceCharge) {
                        TaxInfo info = new TaxInfo();
                        info.addedTaxList = new ArrayList<>();
                        info.includedTaxList = new ArrayList<>();
                        if (taxes != null) {
                            for (Tax tax : taxes) {
                                if (tax.isActive && tax.isTaxable()) {
                                    if (tax.getPriceType() == TaxPriceType.PRICE_INCLUDED) {
                                        info.includedTaxList.add(tax);
                                    } else if (tax.getPriceType() == TaxPriceType.PRICE_ADD) {
                                        info.addedTaxList.add(tax);
                                    } else if (tax.isHouseholdTax()) {
                                        info.householdTax = tax;
                                    }
                                }
                            }
                        }
                        // The service charge comes from its own query and is kept only if active.
                        // Otherwise serviceFee is explicitly null.
                        if (serviceCharge != null && serviceCharge.isActive) {
                            info.serviceFee = serviceCharge;
                        } else {
                            info.serviceFee = null;
                        }
                        return info;
                    }
                });
    }
}
