/*
 * Connects a local store of category records with the remote category service. Reads start with
 * observePendingItems: it asks the server for changes since the stored category version, writes
 * them locally, saves the new version, re-queries the enabled categories sorted by name, and posts
 * that list on the event bus. getAll falls back to the local query when offline or on error.
 * saveAll and observeSyncing send categories to the server and store the merged reply, and saveAll
 * keeps local copies as pending when it cannot reach the server. observeSyncedItems emits the
 * getAll result, then every list later posted on the bus.
 */
package app.category;

import jalratro.CartItemRepository;
import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.TaxRecord;
import app.eventbinding.EventBus;
import app.model.category.CategoryListData;
import app.model.category.CategoryListWithVersion;
import app.model.holder.CategoryListHolder;
import app.report.DataVersionKeys;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.exception.NetworkException;
import com.ixtefen.android.ocha.framework.db.model.DBCategoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.rx.RxQuery;

import app.common.Logger2;
import menu.category.Category;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

public class CategoryPresenter extends BaseFennoRaHelper implements CartItemRepository {
    /**
     * Built once in the constructor and reused by each queryCategories call, so every local list
     * read here holds only enabled records in ascending name order.
     */
    private RxQuery<TaxRecord> activeCategories;
    private CategoryRemoteDataSource repository;

    public CategoryPresenter(ObjectStore objectStore, EventBus eventBus,
                             CategoryRemoteDataSource repository) {
        super(objectStore, eventBus);
        // The query is built after super so it uses the store handed to the base class.
        this.activeCategories = this.objectStore.queryFor(TaxRecord.class)
                .orderAsc(DBCategoryDao.Properties.name)
                .where(DBCategoryDao.Properties.enabled.eq(true))
                .rx();
        this.repository = repository;
    }

    // Stores the categories locally and returns the refreshed list of active categories.
    private Observable<List<Category>> fetchAndRefresh(List<Category> categories, boolean pending) {
        // The pending flag from the caller goes into each converted entity, so saveAll can mark
        // offline saves differently from server-confirmed ones.
        List<TaxRecord> entities = EntityMapper.layoutItemToEntity(categories, pending, EntityMapper.menuCategoryToEntity);

        // After the write, the emitted list is a fresh query of all enabled categories, not the
        // input list, so it may hold more or fewer items than were saved.
        return this.objectStore.observeAll(entities)
                .flatMap(new Func1<Iterable<?>, Observable<List<Category>>>() {
                    @Override
                    public Observable<List<Category>> call(Iterable<?> taxRecords) {
                        return queryCategories();
                    }
                });
    }

    // Sends the categories to the server, merges the response into the sent objects and stores them locally.
    private Observable<List<Category>> syncCategories(final List<Category> categories) {
        return this.repository.saveCategories(categories)
                .flatMap(new Func1<CategoryListData, Observable<List<Category>>>() {
                    @Override
                    public Observable<List<Category>> call(CategoryListData result) {
                        if (result != null) {
                            List<Category> responseCategories = result.categories;
                            // The response is passed to sendSyncChanges before the merged objects
                            // are written locally.
                            sendSyncChanges(result);

                            // Merged objects are stored with pending false because the server has
                            // accepted them.
                            return fetchAndRefresh(mergeCategories(categories, responseCategories), false);
                        } else {
                            // With a null response nothing is stored and nothing is emitted, so
                            // callers such as saveAll just complete.
                            return Observable.empty();
                        }
                    }
                });
    }

    // Keeps only the response categories that match a requested one by client id, merged into the requested object.
    private List<Category> mergeCategories(List<Category> reqCategories, List<Category> responseCategories) {
        // If two requested categories share a clientId, the later one wins the map slot.
        Map<String, Category> map = new HashMap<>();
        for (Category category : reqCategories) {
            map.put(category.clientId, category);
        }

        // Example: request ids A,B and response ids B,C give [B], with B's requested object
        // updated from the response, while A and C are dropped.
        List<Category> mergedCategories = new ArrayList<>(responseCategories.size());
        for (Category category : responseCategories) {
            Category requestedCategory = map.get(category.clientId);
            if (requestedCategory != null) {
                // The caller's own object is changed in place, so the list passed to saveAll also
                // sees the server fields.
                requestedCategory.mergeFrom(category);
                mergedCategories.add(requestedCategory);
            }
        }

        return mergedCategories;
    }

    @Override
    public Observable<Category> getById(String clientId) {
        // Looks up by clientId without the enabled filter, so disabled categories can still be
        // found here.
        return this.objectStore.queryFor(TaxRecord.class)
                .where(DBCategoryDao.Properties.clientId.eq(clientId))
                .rx().unique()
                .map(new Func1<TaxRecord, Category>() {
                    @Override
                    public Category call(TaxRecord entity) {
                        return EntityMapper.categoryFromEntity(entity);
                    }
                });
    }

    @Override
    public Observable<List<Category>> observePendingItems() {
        // fromCallable postpones reading the stored version until subscription, so each subscriber
        // sends the version current at that time.
        return Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return CategoryPresenter.this.lookupTaxAmount(DataVersionKeys.categoryVersionKey);
            }
        }).flatMap(new Func1<Long, Observable<List<Category>>>() {
            @Override
            public Observable<List<Category>> call(Long localVersion) {
                return CategoryPresenter.this.repository.loadCategories(localVersion)
                        .flatMap(new Func1<CategoryListWithVersion, Observable<List<Category>>>() {
                            @Override
                            public Observable<List<Category>> call(CategoryListWithVersion result) {
                                // The local store is only updated when the server sends a category
                                // list.
                                if (result != null && result.categories != null) {
                                    Logger2.log("load categories: %d", new Object[]{Integer.valueOf(result.categories.size())});
                                    CategoryPresenter.this.objectStore.updateAll(EntityMapper.layoutItemToEntity(result.categories, false, EntityMapper.menuCategoryToEntity));
                                }

                                // The version is saved whenever a result arrives, even without a
                                // list, so the next request asks only for newer changes.
                                if (result != null) {
                                    CategoryPresenter.this.saveAmountRecord(DataVersionKeys.categoryVersionKey, result.categoryVersion);
                                }
                                return CategoryPresenter.this.queryCategories();
                            }
                        })
                        .map(new Func1<List<Category>, List<Category>>() {
                            @Override
                            public List<Category> call(List<Category> categories) {
                                // Posting the list on the bus is what feeds observeCategoryChanges
                                // and thus later emissions of observeSyncedItems.
                                CategoryPresenter.this.bus.post(new CategoryListHolder(categories));
                                return categories;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<List<Category>>>() {
                            @Override
                            public Observable<List<Category>> call(Throwable throwable) {
                                // The error is logged and passed on; getAll turns it
                                // into the local list.
                                Logger2.error(throwable);
                                return Observable.error(throwable);
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Boolean> observeSyncing() {
        // Each record flagged dirty is re-sent. Every list emitted by the sync maps to TRUE, and
        // with no dirty records TRUE is emitted once without a network call.
        return this.objectStore.queryFor(TaxRecord.class)
                .where(DBCategoryDao.Properties.dirty.eq(true))
                .rx().list()
                .flatMap(new Func1<List<TaxRecord>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<TaxRecord> entities) {
                        if (entities != null && !entities.isEmpty()) {
                            List<Category> categories = EntityMapper.layoutItemToEntity(entities, false, EntityMapper.categoryFromEntity);
                            return CategoryPresenter.this.syncCategories(categories)
                                    .map(new Func1<List<Category>, Boolean>() {
                                        @Override
                                        public Boolean call(List<Category> categories) {
                                            return Boolean.TRUE;
                                        }
                                    });
                        }

                        // Also reached for a null list, so an empty local set counts as done.
                        return Observable.just(Boolean.TRUE);
                    }
                });
    }

    // Loads the latest categories from the server, falling back to the local copy when offline or on failure.
    @Override
    public Observable<List<Category>> getAll() {
        // Network state is checked when getAll is called, not when the result is subscribed.
        if (NetworkUtils2.isNetworkAvailable()) {
            return observePendingItems().onErrorResumeNext(new Func1<Throwable, Observable<List<Category>>>() {
                @Override
                public Observable<List<Category>> call(Throwable throwable) {
                    return queryCategories();
                }
            });

        } else {
            return queryCategories();
        }
    }

    // Saves the categories on the server when online, otherwise stores them locally as pending.
    @Override
    public Observable<List<Category>> saveAll(final List<Category> categories) {
        if (NetworkUtils2.isNetworkAvailable()) {
            return syncCategories(categories).onErrorResumeNext(new Func1<Throwable, Observable<List<Category>>>() {
                @Override
                public Observable<List<Category>> call(Throwable throwable) {
                    // Only a NetworkException with code -1 falls back to a local pending save.
                    // Code 11, other codes and all other errors go back to the caller unchanged.
                    if (throwable instanceof NetworkException) {
                        NetworkException networkException = (NetworkException) throwable;
                        int code = networkException.getErrorCode();

                        if (code == -1) {
                            return fetchAndRefresh(categories, true);
                        }
                        if (code == 11) {
                            return Observable.error(throwable);
                        }
                    }
                    return Observable.error(throwable);
                }
            });

        } else {
            // Offline saves go straight to the local store with pending true, and no server call
            // is made.
            return fetchAndRefresh(categories, true);
        }
    }

    // this method is to listen into Category list updated
    private Observable<List<Category>> observeCategoryChanges() {
        // The emitter never completes, so the stream lasts until its subscriber unsubscribes.
        // BUFFER mode holds lists a slow subscriber has not taken yet.
        return Observable.create(new Action1<Emitter<List<Category>>>() {
                                @Override
                                public void call(final Emitter<List<Category>> emitter) {
                                    final Subscription subscription = bus.subscribe(CategoryListHolder.class, new Subscriber<CategoryListHolder>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(final CategoryListHolder categoryListHolder) {
                                            List<Category> categories = categoryListHolder.value;
                                            // Holders with a null list are skipped rather than
                                            // emitted.
                                            if (categories != null) {
                                                emitter.onNext(categories);
                                            }
                                        }
                                    });

                                    // Unsubscribing from the returned observable removes the bus
                                    // subscription, so no listener is left behind.
                                    emitter.setCancellation(new Cancellable() {
                                        @Override
                                        public void cancel() throws Exception {
                                            bus.unsubscribe(CategoryListHolder.class, subscription);
                                        }
                                    });
                                }
                            },
                Emitter.BackpressureMode.BUFFER);
    }

    private Observable<List<Category>> queryCategories() {
        // Each call runs the prepared query again, so it reflects any writes made since, and maps
        // the entities back to categories with pending false.
        return this.activeCategories.list().map(new Func1<List<TaxRecord>, List<Category>>() {
            @Override
            public List<Category> call(List<TaxRecord> entities) {
                return EntityMapper.layoutItemToEntity(entities, false, EntityMapper.categoryFromEntity);
            }
        });
    }

    @Override
    public Observable<List<Category>> observeSyncedItems() {
        // concat subscribes to the bus stream only after getAll completes, so the first emission
        // is the loaded list and later ones come from bus posts.
        return Observable.concat(getAll(), observeCategoryChanges());
    }
}
