/*
 * Serves the shop category list from, in order of preference, a list held in memory, the remote
 * settings repository or the local object store. getPage returns the memory list when it is
 * non-empty. Otherwise it decides whether a remote fetch is needed and, when one succeeds, writes
 * the categories to the store and records the page number under a version key. A failed remote
 * fetch falls back to the store. The memory list is shared state, replaced by saveAll3, remote
 * fetches and store reads.
 */
package app.productcategory;

import address.selection.OrderedText;
import app.common.NetworkUtils2;
import app.config.model.CategoryDetailListReply;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.ShiftEvent;
import app.storage2.TransactionCache;
import app.fennora.BaseFennoRaHelper;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.framework.db.model.DBShopCategoryDao;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import setting.SettingRepository;

public class ShopCategoryPresenter extends BaseFennoRaHelper implements TransactionCache {
    /**
     * Key under which the stored category data version is read and written, built from the
     * shop-category version type id.
     */
    private final String cacheKey = "COMMON_DATA_" + CommonDataVersionType.VER_SHOP_CATEGORY.id;
    private List<OrderedText> cachedCategories;
    private SettingRepository repository;

    public ShopCategoryPresenter(final ObjectStore objectStore, SettingRepository repository) {
        super(objectStore, null);
        this.repository = repository;
    }

    private List<OrderedText> readCategoriesFromDb() {
        // Reads every category row, ordered by its ordering column ascending, and maps each row to
        // an OrderedText.
        return EntityMapper.layoutItemToEntity(objectStore.list(objectStore.queryBuilder(ShiftEvent.class).orderAsc(DBShopCategoryDao.Properties.ordering).build()), false, EntityMapper.shopCategoryFromEntity);
    }

    private OrderedText readCategoryFromDb(long id) {
        ShiftEvent shiftEvent = objectStore.getSession().load(ShiftEvent.class, id);
        // A null load result is passed on as null instead of being mapped.
        return (shiftEvent == null) ? null : EntityMapper.toOrderedText(shiftEvent);
    }

    @Override
    public void saveAll3(List<OrderedText> dataToCache) {
        // Writes the rows before sorting, so they are stored in the caller's order. The caller's
        // list is then sorted in place and kept as the memory list.
        objectStore.updateAll(EntityMapper.layoutItemToEntity(dataToCache, false, EntityMapper.shopCategoryToEntity));
        Collections.sort(dataToCache);
        cachedCategories = dataToCache;
    }

    @Override
    public Observable<List<OrderedText>> getPage(long page) {
        // A non-empty memory list answers every page number, so once anything is held, page 2
        // returns the same list as page 0.
        if (cachedCategories != null && !cachedCategories.isEmpty())
            return Observable.just(cachedCategories);
        else return Observable.fromCallable(new Callable<Boolean>() {
            // For example, page 0 with a stored value of 1 yields false and the store is read,
            // while page 0 with a stored value of 0 yields true.
            @Override
            public Boolean call() throws Exception {
                // go remote when a page is requested or no local version is stored yet
                return page > 0 || lookupTaxAmount(cacheKey) <= 0;
            }
        }).flatMap(new Func1<Boolean, Observable<List<OrderedText>>>() {
            @Override
            public Observable<List<OrderedText>> call(Boolean needRemote) {
                // Without network the remote path is skipped even when needed, and the store is
                // read instead.
                if (needRemote && NetworkUtils2.isNetworkAvailable()) {
                    return fetchCategoriesRemote().doOnNext(new Action1<List<OrderedText>>() {
                        @Override
                        public void call(List<OrderedText> orderedTexts) {
                            cachedCategories = orderedTexts;
                            // Page 0 is recorded as 1, so the stored value becomes positive and
                            // later page-0 calls stop going remote. Page 3 is recorded as 3.
                            saveAmountRecord(cacheKey, page == 0 ? 1 : page);
                        }
                    }).onErrorReturn(new Func1<Throwable, List<OrderedText>>() {
                        @Override
                        public List<OrderedText> call(Throwable throwable) {
                            // On any remote error the memory list is replaced by whatever the
                            // store holds, which may be empty.
                            cachedCategories = readCategoriesFromDb();
                            return cachedCategories;
                        }
                    });
                } else
                    return fetchCachedCategories()
                            .doOnNext(new Action1<List<OrderedText>>() {
                                @Override
                                public void call(List<OrderedText> orderedTexts) {
                                    cachedCategories = orderedTexts;
                                }
                            });

            }
        });
    }

    public Observable<List<OrderedText>> fetchCategoriesRemote() {
        return repository.fetchShopCategories().map(new Func1<CategoryDetailListReply, List<OrderedText>>() {
            @Override
            public List<OrderedText> call(CategoryDetailListReply categoryDetailListReply) {
                // Stores the reply's categories, then sorts that same list in place before
                // returning it.
                objectStore.updateAll(EntityMapper.layoutItemToEntity(categoryDetailListReply.categories, false, EntityMapper.shopCategoryToEntity));
                Collections.sort(categoryDetailListReply.categories);
                return categoryDetailListReply.categories;
            }
        });
    }

    private Observable<List<OrderedText>> fetchCachedCategories() {
        // The read is deferred, so the store query runs on subscription rather than when this
        // method is called.
        return Observable.fromCallable(new Func0<List<OrderedText>>() {
            @Override public List<OrderedText> call() {
                return readCategoriesFromDb();
            }
        });
    }

    @Override
    public Observable<OrderedText> getById(final Long localId) {
        // The lookup runs on subscription, and the emitted value is null when no row has the id.
        return Observable.fromCallable(new Callable<OrderedText>() {
            @Override public OrderedText call() throws Exception {
                return readCategoryFromDb(localId);
            }
        });
    }
}
