/*
 * Keeps product categories in an in-memory list backed by the object store, and refreshes them
 * from the settings source over the network when needed. getPage returns the memory list when it
 * has entries. Otherwise it chooses between the server and the database. A server reply is written
 * to the store, read back in ordering order, sorted again, cached in memory, and its version
 * recorded under the cache key. saveAll2 writes entities and replaces the memory list, and getById
 * reads a single row when subscribed.
 */
package app.productcategory;

import address.selection.PrintableText;
import app.common.NetworkUtils2;
import app.config.model.CategoryListReply;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.Shift;
import app.storage2.ItemCache;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.domain.interactor.enumdata.CommonDataVersionType;
import com.ixtefen.android.ocha.framework.db.model.DBProductCategoryDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

import rx.functions.Action1;

import rx.functions.Func0;

import rx.functions.Func1;

import setting.SettingRepository;

/**
 * Repository for product categories. Handles DB reads/writes and loading from the
 * server when the local data is missing or a reload is requested.
 */
public class ProductCategoryRepository extends BaseFennoRaHelper implements ItemCache {

  /**
   * Key for the stored category version, read by lookupTaxAmount and written by saveAmountRecord;
   * it is built from the product-category version id.
   */
  private final String cacheKey = "COMMON_DATA_"
      + CommonDataVersionType.VER_PRODUCT_CATEGORY.id;

  private SettingRepository source;

  /**
   * In-memory copy; when null or empty, getPage goes to the server or the store instead.
   */
  private List<PrintableText> categories;

  public ProductCategoryRepository(ObjectStore objectStore, SettingRepository source) {
    super(objectStore, null);
    this.source = source;
  }

  /**
   * Writes the rows and then re-reads them, so the result comes from the stored rows in ordering
   * order rather than in reply order.
   */
  private List<PrintableText> persistAndReload(List<PrintableText> data, boolean flag) {
    objectStore.updateAll(EntityMapper.mapCategories(
        data, flag, EntityMapper.categoryToEntity));

    return loadFromDatabase();
  }

  private List<PrintableText> loadFromDatabase() {
    // Rows are sorted ascending by the ordering column.
    List<Shift> dbModels = objectStore.query(objectStore.queryFor(Shift.class).orderAsc(DBProductCategoryDao.Properties.ordering).build());
    return EntityMapper.mapCategories(dbModels, false, EntityMapper.productCategoryFromEntity);
  }

  private PrintableText findCategory(long cateId) {
    Shift model = objectStore.getSession().load(Shift.class, cateId);
    // Yields null when the session finds no row for the id.
    return (model == null) ? null : EntityMapper.singleCategoryFromEntity(model);
  }

  private Observable<List<PrintableText>> loadFromServer() {
    return source.fetchProductCategories().map(new Func1<CategoryListReply, List<PrintableText>>() {
      @Override
      public List<PrintableText> call(CategoryListReply categoryListReply) {
        return persistAndReload(categoryListReply.categories, false);
      }
    });
  }

  @Override
  public void saveAll2(List<PrintableText> printables2) {
    // The caller's list becomes the cache as given; it is not re-read or sorted.
    objectStore.updateAll(EntityMapper.mapCategories(printables2, false, EntityMapper.categoryToEntity));
    categories = printables2;
  }

  @Override public Observable<List<PrintableText>> getPage(final long categoryId) {
    if (categories != null && !categories.isEmpty()) {
      return Observable.just(categories);
    } else {
      // Deferred so the version lookup runs on subscription, not when getPage is called.
      return rx.Observable.fromCallable(new Callable<Boolean>() {
        // The server is asked unless no id is given and a stored version already exists.
        @Override public Boolean call() throws Exception {
          // For example, id 0 with a stored version of 3 gives false and reads the database; id 0
          // with no version (0) gives true; id 5 always gives true.
          return !(categoryId <= 0 && lookupTaxAmount(cacheKey) > 0);
        }
      }).flatMap(new Func1<Boolean, Observable<List<PrintableText>>>() {
        @Override
        public Observable<List<PrintableText>> call(Boolean isServerNeeded) {
          // Even when the server is needed, no network means the database is used.
          return isServerNeeded && NetworkUtils2.isNetworkAvailable()
              ? loadFromServer()
              .doOnNext(new Action1<List<PrintableText>>() {
                @Override public void call(List<PrintableText> categories) {
                  Collections.sort(categories, new Comparator<PrintableText>() {
                    @Override
                    public int compare(PrintableText category1, PrintableText category2) {
                      // Orders ascending by ordering, e.g. 2 before 7, since 2 - 7 is negative.
                      return category1.ordering - category2.ordering;
                    }
                  });

                  ProductCategoryRepository.this.categories = categories;
                  // Stores 1 in place of 0 so the version is above zero, and a later call with id
                  // 0 then reads the database.
                  saveAmountRecord(cacheKey, (categoryId == 0 ? 1 : categoryId));
                }
              }).onErrorReturn(new Func1<Throwable, List<PrintableText>>() {
                // An error from fetching or persisting falls back to the stored rows, which also
                // become the cache.
                @Override public List<PrintableText> call(Throwable throwable) {
                  categories = loadFromDatabase();
                  return categories;
                }
              })
              : loadFromDatabaseAsync().doOnNext(new Action1<List<PrintableText>>() {
                @Override public void call(List<PrintableText> categories) {
                  ProductCategoryRepository.this.categories = categories;
                }
              });
        }
      });
    }
  }

  private Observable<List<PrintableText>> loadFromDatabaseAsync() {
    // Defers the database read until subscription.
    return rx.Observable.fromCallable(new Func0<List<PrintableText>>() {
      @Override public List<PrintableText> call() {
        return loadFromDatabase();
      }
    });
  }

  @Override
  public rx.Observable<PrintableText> getById(final Long cateId) {
    // The lookup runs only when the observable is subscribed.
    return rx.Observable.fromCallable(new Callable<PrintableText>() {
      @Override public PrintableText call() throws Exception {
        return findCategory(cateId);
      }
    });
  }
}
