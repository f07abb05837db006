/*
 * Keeps the local discount table in step with the server and exposes discounts as Rx streams.
 * syncDiscounts fetches the changes since the stored version and writes discounts and enabled
 * category rules. It stores the new version, re-reads the enabled discounts and posts them on the
 * bus as a NoteListHolder. observeDiscountUpdates turns those bus posts back into a stream, so the
 * observe methods emit one initial list and then each later synced list. saveDiscounts uploads
 * edits and merges the server reply into the caller's models before writing them.
 */
package app.discount;

import android.text.TextUtils;

import app.common.NetworkUtils2;
import app.common.SqlLikeQueries;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.ModifierOption;
import app.eventbinding.EventBus;
import app.model.discount.Discount;
import app.model.discount.DiscountCategoryRule;
import app.model.holder.NoteListHolder;
import app.orderquery.OrderQueryApi;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.interactor.enumdata.DiscountType;
import com.ixtefen.android.ocha.framework.db.model.DBDiscountDao;

import discount.DiscountBundleV2;
import discount.VersionedDiscountBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.Logger2;
import org.greenrobot.greendao.rx.RxQuery;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

public class DiscountRepositoryImpl extends BaseFennoRaHelper implements OrderQueryApi {

    /**
     * A prebuilt query of enabled discounts sorted by name. loadLocalDiscounts reuses it, so every
     * local read returns the same filter and order.
     */
    private RxQuery<app.db.Discount> discountQuery;
    private DiscountApiClient discountApi;

    public DiscountRepositoryImpl(ObjectStore objectStore, EventBus eventBus, DiscountApiClient discountApi) {
        super(objectStore, eventBus);
        this.discountQuery = objectStore.queryFor(app.db.Discount.class)
                .orderAsc(DBDiscountDao.Properties.name)
                .where(DBDiscountDao.Properties.enabled.eq(true)).rx();
        this.discountApi = discountApi;
    }

    @Override
    public Observable<List<Discount>> getPercentageDiscounts() {
        // Returns enabled percentage discounts sorted by name, minus any whose description is
        // empty.
        return objectStore.queryFor(app.db.Discount.class).where(
                        DBDiscountDao.Properties.enabled.eq(true),
                        DBDiscountDao.Properties.discountType.eq(DiscountType.DISCOUNT_PERCENTAGE.id)
                ).orderAsc(DBDiscountDao.Properties.name).rx()
                .list().map(new Func1<List<app.db.Discount>, List<app.model.discount.Discount>>() {
                    @Override
                    public List<app.model.discount.Discount> call(List<app.db.Discount> discounts) {
                        // Removing through the iterator lets entries be dropped while looping
                        // without a ConcurrentModificationException. TextUtils.isEmpty treats a
                        // null description as empty too.
                        for(Iterator<app.db.Discount> iterator = discounts.iterator();iterator.hasNext();) {
                            if(TextUtils.isEmpty(iterator.next().getDescription())) {
                                iterator.remove();
                            }
                        }
                        return EntityMapper.layoutItemToEntity(discounts, false, EntityMapper.discountFromEntity);
                    }
                });
    }

    @Override
    public Observable<Discount> getById(String modifierId) {
        // The argument is matched against the discount clientId column.
        return objectStore.queryFor(app.db.Discount.class).where(DBDiscountDao.Properties.clientId.eq(modifierId)).rx()
                .unique().map(new Func1<app.db.Discount, app.model.discount.Discount>() {
                    @Override
                    public app.model.discount.Discount call(app.db.Discount discount) {
                        return EntityMapper.discountFromEntity(discount);
                    }
                });
    }

    @Override
    public Observable<List<Discount>> syncDiscounts() {
        // Reads the version stored under discountVersionKey, which the saveAmountRecord call below
        // writes after each successful sync.
        long rev = lookupTaxAmount(DataVersionKeys.discountVersionKey);
        return discountApi.getDiscounts(rev).flatMap(new Func1<VersionedDiscountBundle, Observable<List<Discount>>>() {
            @Override
            public Observable<List<Discount>> call(VersionedDiscountBundle versionedDiscountBundle) {
                // A null bundle skips all writes and leaves the version unchanged, but the stored
                // discounts are still returned.
                if(versionedDiscountBundle != null) {
                    List<app.db.Discount> discounts = new ArrayList<>();
                    if (versionedDiscountBundle.discounts != null) {
                        Logger2.info("load discounts: %d", versionedDiscountBundle.discounts.size());
                        objectStore.updateAll(EntityMapper.mapListSafe(versionedDiscountBundle.discounts,
                                false, EntityMapper.discountToEntity));
                    }

                    List<DiscountCategoryRule> dcrList = versionedDiscountBundle.categoryDiscounts;
                    if(dcrList != null) {
                        // Disabled rules have their clientId passed to objectStore.putOf and are
                        // removed from the list, so the updateAll below writes only enabled rules.
                        for(Iterator<DiscountCategoryRule> iterator = dcrList.iterator();iterator.hasNext();) {
                            DiscountCategoryRule rule = iterator.next();
                            if(!rule.enabled) {
                                objectStore.putOf(ModifierOption.class, rule.clientId);
                                iterator.remove();
                            }
                        }
                        objectStore.updateAll(EntityMapper.mapListSafe(dcrList, false, EntityMapper.categoryToEntity));
                    }

                    // The version advances only after both writes. If either write throws, the old
                    // version stays and the next sync asks for the same changes again.
                    saveAmountRecord(DataVersionKeys.discountVersionKey, versionedDiscountBundle.discountVersion);
                }
                return loadLocalDiscounts();
            }
        }).map(new Func1<List<app.model.discount.Discount>, List<app.model.discount.Discount>>() {
            @Override
            public List<app.model.discount.Discount> call(List<app.model.discount.Discount> discounts) {
                // Posting the list lets every observeDiscountUpdates subscriber receive it, not
                // just this caller.
                bus.post(new NoteListHolder(discounts));
                return discounts;
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<List<app.model.discount.Discount>>>() {
            @Override
            public Observable<List<app.model.discount.Discount>> call(Throwable throwable) {
                // Logs and re-emits the error unchanged; getAll is the caller that swaps it for
                // local data.
                Logger2.error(throwable);
                return Observable.error(throwable);
            }
        });
    }

    @Override
    public Observable<List<Discount>> observeDiscounts() {
        // concat subscribes to bus updates only after getAll completes. The list from the initial
        // sync therefore arrives through getAll, and any later sync arrives through the bus.
        return Observable.concat(getAll(), observeDiscountUpdates());
    }

    @Override
    public Observable<List<Discount>> searchDiscounts(String query) {
        DBDiscountDao discountDao = objectStore.getSession().getDiscountDao();
        String property = DBDiscountDao.Properties.name.columnName;
        return SqlLikeQueries.queryLike(discountDao, property, property, query).map(new Func1<List<app.db.Discount>, List<app.model.discount.Discount>>() {
            @Override
            public List<app.model.discount.Discount> call(List<app.db.Discount> discounts) {
                return EntityMapper.layoutItemToEntity(discounts, false, EntityMapper.discountFromEntity);
            }
        });
    }

    @Override
    public Observable<List<app.model.discount.Discount>> saveAll(List<app.model.discount.Discount> discounts) {
        return saveDiscounts(discounts);
    }

    @Override
    public Observable<List<app.model.discount.Discount>> getAll() {
        // With a network, a failed sync falls back to the stored list, so getAll does not emit the
        // sync error. Without a network, the stored list is returned directly.
        if(NetworkUtils2.isNetworkAvailable()) {
            return syncDiscounts().onErrorResumeNext(new Func1<Throwable, Observable<List<app.model.discount.Discount>>>() {
                @Override
                public Observable<List<app.model.discount.Discount>> call(Throwable ignore) {
                    return loadLocalDiscounts();
                }
            });
        }
        return loadLocalDiscounts();
    }

    private Observable<List<app.model.discount.Discount>> observeDiscountUpdates() {
        // Bridges bus posts into an Observable. BUFFER keeps every posted list when the downstream
        // is slower than the posts.
        return Observable.create(new Action1<Emitter<List<app.model.discount.Discount>>>() {
            @Override
            public void call(final Emitter<List<app.model.discount.Discount>> emitter) {
                final Subscription subscription = bus.subscribe(NoteListHolder.class, new Subscriber<NoteListHolder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoteListHolder noteListHolder) {
                        // Holders with a null value are skipped rather than emitted.
                        if(noteListHolder.value != null) {
                            emitter.onNext((List<app.model.discount.Discount>)noteListHolder.value);
                        }
                    }
                });
                // Cancelling the stream unsubscribes from the bus, so the bus subscription ends
                // with its observer.
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        bus.unsubscribe(NoteListHolder.class, subscription);
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private Observable<List<app.model.discount.Discount>> loadLocalDiscounts() {
        // mapListSafe is used here, whereas the percentage and search queries use
        // layoutItemToEntity.
        return discountQuery.list().map(new Func1<List<app.db.Discount>, List<app.model.discount.Discount>>() {
            @Override
            public List<app.model.discount.Discount> call(List<app.db.Discount> discounts) {
                return EntityMapper.mapListSafe(discounts, false, EntityMapper.discountFromEntity);
            }
        });
    }

    private Observable<List<app.model.discount.Discount>> saveDiscounts(List<app.model.discount.Discount> discounts) {
        // Uploads the given discounts and merges the server's reply into them. It then emits the
        // reloaded enabled list; this path does not post to the bus.
        return discountApi.createOrUpdate(discounts).flatMap(new Func1<DiscountBundleV2, Observable<List<app.model.discount.Discount>>>() {
            @Override
            public Observable<List<app.model.discount.Discount>> call(DiscountBundleV2 discountBundle) {
                if(discountBundle != null) {
                    List<app.model.discount.Discount> bundleDiscounts = discountBundle.discounts;
                    List<DiscountCategoryRule> bundleRules = discountBundle.categoryDiscounts;
                    List<String> discountCids = new ArrayList<>();
                    if (discountBundle.categoryDiscounts != null && !discountBundle.categoryDiscounts.isEmpty()) {
                        for (DiscountCategoryRule rule : discountBundle.categoryDiscounts) {
                            if (rule.discountCid != null) {
                                discountCids.add(rule.discountCid);
                            }
                        }
                    }

                    // The server's bundle is handed to sendSyncChanges before the merge writes
                    // anything locally.
                    sendSyncChanges(discountBundle);
                    mergeDiscounts(discounts, bundleDiscounts, bundleRules);
                    return loadLocalDiscounts();
                }
                // A null reply completes without emitting any list.
                return Observable.empty();
            }
        }).onErrorResumeNext(new Func1<Throwable,
                Observable<List<app.model.discount.Discount>>>() {
            @Override
            public Observable<List<app.model.discount.Discount>> call(Throwable throwable) {
                Logger2.error(throwable);
                return Observable.error(throwable);
            }
        });
    }


    /**
     * Indexes the local discounts and all their rules by clientId. A duplicate clientId keeps the
     * last one seen. Only remote discounts that have a local match are merged and written, and
     * remote discounts without a match are ignored. Example: local A (rules r1, r2) and B, remote
     * A and C, remote r1 now disabled. The method writes merged A and rule r2, passes r1 to putOf,
     * and writes neither B nor C.
     */
    private List<app.model.discount.Discount> mergeDiscounts(List<app.model.discount.Discount> localDiscounts,
                                                             List<app.model.discount.Discount> remoteDiscounts,
                                                             List<DiscountCategoryRule> remoteRules) {
        Map<String, app.model.discount.Discount> discountMap = new HashMap<String, app.model.discount.Discount>();
        Map<String, DiscountCategoryRule> ruleMap = new HashMap<>();
        for(app.model.discount.Discount d : localDiscounts) {
            discountMap.put(d.clientId, d);
            if(d.rules != null) {
                for(DiscountCategoryRule rule : d.rules) {
                    ruleMap.put(rule.clientId, rule);
                }
            }
        }

        // The capacity is only a size hint; the list holds just the matched discounts.
        List<app.model.discount.Discount> mergedDiscount = new ArrayList<>(remoteDiscounts.size());
        for(app.model.discount.Discount discount : remoteDiscounts) {
            app.model.discount.Discount localDiscount = discountMap.get(discount.clientId);
            if(localDiscount != null) {
                localDiscount.mergeFrom(discount);
                mergedDiscount.add(localDiscount);
            }
        }

        if(remoteRules != null) {
            for (DiscountCategoryRule rule : remoteRules) {
                DiscountCategoryRule localRule = ruleMap.get(rule.clientId);
                if (localRule != null) {
                    localRule.mergeFrom(rule);
                    // The enabled check reads the rule after merging, so it uses the server's
                    // value.
                    if (!localRule.enabled) {
                        objectStore.putOf(ModifierOption.class, localRule.clientId);
                        ruleMap.remove(localRule.clientId);
                    }
                }
            }
        }

        // Writes every remaining local rule, including rules the server did not return, and then
        // writes the merged discounts.
        objectStore.updateAll(EntityMapper.layoutItemToEntity(new ArrayList<DiscountCategoryRule>(ruleMap.values()), false, EntityMapper.categoryToEntity));
        objectStore.updateAll(EntityMapper.layoutItemToEntity(mergedDiscount, false, EntityMapper.discountToEntity));
        return mergedDiscount;
    }


    @Override
    public Observable<List<app.model.discount.Discount>> observeLocalDiscounts() {
        // Same as observeDiscounts but skips the network fetch.
        return Observable.concat(loadLocalDiscounts(), observeDiscountUpdates());
    }
}
