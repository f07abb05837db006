/*
 * Keeps local ingredient, stock and stock-log rows in step with the inventory server and exposes
 * them as RxJava observables. Sync methods read a stored data version, ask
 * InventoryRemoteDataSource for changes since it, write the returned rows through objectStore and
 * save the new version, then re-read the local rows, so most results come from the stored rows.
 * When a remote call fails, syncIngredients, syncStocks and getStockLogs fall back to local rows.
 * Changes are announced on bus as IngredientsUpdatedEvent and IngredientStocksUpdatedEvent, and
 * observeIngredients and observeStocks turn those events back into streams after an initial load.
 */
package app.inventory2;

import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.IngredientRecord;
import app.db.OrderRecord2;
import app.db.PriceRecord;
import app.eventbinding.EventBus;
import app.model.holder.IngredientStocksUpdatedEvent;
import app.model.holder.IngredientsUpdatedEvent;
import app.model.holder.QuestionListHolder;
import app.payment.PaymentApi;
import app.report.DataVersionKeys;
import app.report.SessionState;
import app.report.StringUtils;
import app.stock.sync.IngredientPacksResponse;
import app.stock.sync.IngredientSyncResponse;
import app.stock.sync.StockListResponse;
import app.stock.sync.StockSyncResponse;
import app.fennora.BaseFennoRaHelper;

import com.ixtefen.android.ocha.framework.db.model.DBIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBIngredientStockLogDataDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemIngredientDataDao;
import com.ixtefen.android.ocha.framework.db.model.IngredientData;
import com.ixtefen.android.ocha.framework.db.model.Item;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import ingredient.Ingredient;
import ingredient.IngredientDetail;
import ingredient.IngredientStockLog;
import ingredient.Stock;
import ingredient.StockAdjustment;
import ingredient.UnitConversion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;

/**
 * Repository for ingredients, their stocks and stock logs. Reads and writes go through the local
 * store "objectStore", and events are posted on "bus". When the server can't be reached, most reads fall
 * back to local rows.
 */
public class IngredientStockRepository extends BaseFennoRaHelper implements PaymentApi {
  /**
   * Package-visible so StockLogIdsFunc can request stock logs through the same remote source.
   */
  InventoryRemoteDataSource remote;

  public IngredientStockRepository(ObjectStore store, EventBus bus,
      InventoryRemoteDataSource remoteDataSource) {
    super(store, bus);
    this.remote = remoteDataSource;
  }

  /**
   * Loads the ingredient rows whose client id is in stockCids and calls reset() on each; a null or
   * empty set skips the query.
   */
  private void resetIngredients(Set<String> stockCids) {
    if (stockCids != null && !stockCids.isEmpty()) {
      List<IngredientData> list = objectStore.queryFor(IngredientData.class)
          .where(DBIngredientDataDao.Properties.ClientId.in(stockCids))
          .list();
      for (IngredientData ingredientData : list) {
        ingredientData.reset();
      }
    }
  }

  /**
   * Collects the client ids of ingredients that are present and disabled. Every enabled
   * IngredientRecord linked to one of them is then marked not deleted, has its active flag set to
   * preserve, and is written back. A list holding only enabled or missing ingredients does no
   * query. saveStockBundles passes false.
   */
  private void updateItemIngredientsState(List<IngredientDetail> ingredientDetailList,
      boolean preserve) {
    if (ingredientDetailList == null || ingredientDetailList.isEmpty()) {
      return;
    }
    List<String> itemCodes = new ArrayList<>();
    for (IngredientDetail detail : ingredientDetailList) {
      if (detail.ingredient == null || detail.ingredient.enabled) {
        continue;
      }
      itemCodes.add(detail.ingredient.clientId);
    }
    if (itemCodes.isEmpty()) {
      return;
    }
    List<IngredientRecord> stockCnts = objectStore.queryFor(IngredientRecord.class).where(DBItemIngredientDataDao.Properties.Enabled.eq(true),
        DBItemIngredientDataDao.Properties.IngredientCid.in(itemCodes)
    ).list();
    if (stockCnts != null && !stockCnts.isEmpty()) {
      for (IngredientRecord ingredientData : stockCnts) {
        ingredientData.setDeleted(false);
        ingredientData.setActive(preserve);
      }
      objectStore.putAll(stockCnts);
    }
  }

  /**
   * The stored version is read inside fromCallable, so the lookup runs at subscription time and a
   * failure reaches the subscriber as onError instead of being thrown here.
   */
  private Observable<IngredientSyncResponse> loadIngredientsFromServer() {
    return Observable.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        return lookupTaxAmount(DataVersionKeys.ingredientVersionKey);
      }
    }).flatMap(new Func1<Long, Observable<IngredientSyncResponse>>() {
      @Override
      public Observable<IngredientSyncResponse> call(Long aLong) {
        return remote.getIngredients(aLong);
      }
    });
  }

  /**
   * Only enabled rows, newest update time first.
   */
  private Observable<List<Ingredient>> loadLocalIngredients() {
    return objectStore.queryFor(IngredientData.class)
        .where(DBIngredientDataDao.Properties.Enabled.eq(true)).orderDesc(DBIngredientDataDao.Properties.UpdTime)
        .rx()
        .list().map(new Func1<List<IngredientData>, List<Ingredient>>() {
          @Override
          public List<Ingredient> call(List<IngredientData> itemDataList) {
            return EntityMapper.mapList(itemDataList, false, EntityMapper.ingredientFromEntity);
          }
        });
  }

  /**
   * Keyset paging: rows are ordered by client time, then server id, then client id, 20 per page. A
   * timestamp of 0 or less returns the first page. Otherwise the page starts right after the given
   * triple: a cursor of (1000, 5, "b") keeps rows with time above 1000, or time 1000 with server
   * id above 5, or time 1000, server id 5 and client id after "b". The 20 matches the remote
   * maxCount.
   */
  final Observable<List<IngredientStockLog>> loadLocalStockLogs(long timestamp, long serverId,
      String logCid) {
    QueryBuilder builder = objectStore.queryFor(OrderRecord2.class);
    Property timeProperty = DBIngredientStockLogDataDao.Properties.ClientTime;
    Property stockLogSidProperty = DBIngredientStockLogDataDao.Properties.ServerId;
    Property stockLogCidProperty = DBIngredientStockLogDataDao.Properties.ClientId;
    builder = builder.orderAsc(timeProperty, stockLogSidProperty, stockLogCidProperty).limit(20);
    if (timestamp > 0) {
      // page after the (time, server id, client id) cursor
      builder.whereOr(timeProperty.gt(timestamp), builder.and(
          timeProperty.eq(timestamp), stockLogSidProperty.gt(serverId)),
          builder.and(timeProperty.eq(timestamp), stockLogSidProperty.eq(serverId),
              stockLogCidProperty.gt(logCid)));
    }
    return builder.rx().list().map(new Func1<List<OrderRecord2>, List<IngredientStockLog>>() {
      @Override
      public List<IngredientStockLog> call(List<OrderRecord2> list) {
        return EntityMapper.mapList(list, false, EntityMapper.ingredientLogFromEntity);
      }
    });
  }

  /**
   * Enabled stock rows only; serves both as the post-sync result and as the offline fallback.
   */
  private Observable<List<Stock>> loadLocalStocks() {
    return objectStore.queryFor(PriceRecord.class)
        .where(DBIngredientStockDataDao.Properties.Enabled.eq(true))
        .rx().list().map(new Func1<List<PriceRecord>, List<Stock>>() {
          @Override
          public List<Stock> call(List<PriceRecord> list) {
            return EntityMapper.mapList(list, false, EntityMapper.stockFromEntity);
          }
        });
  }

  /**
   * Posts the enabled items whose client id is in the set as a QuestionListHolder, so listeners
   * can refresh them. An empty set posts nothing. The set must not be null, since isEmpty() is
   * called on it first.
   */
  private void refreshItems(Set<String> updatedStockCodes) {
    if (updatedStockCodes.isEmpty()) {
      return;
    }
    List itemList = EntityMapper.mapList(objectStore.queryFor(Item.class).where(DBItemDao.Properties.ClientId.in(updatedStockCodes),
        DBItemDao.Properties.Enabled.eq(true)).list(), false, EntityMapper.itemFromDbPlain);
    bus.post(new QuestionListHolder(itemList));
  }

  /**
   * Splits each detail into its stock, base-unit conversion and ingredient, and attaches the stock
   * to its ingredient so the mapped ingredient carries it. Ingredients, conversions and stocks are
   * written in that order, and then updateItemIngredientsState runs over the same details. Only
   * details with an ingredient appear in the returned list, but a detail holding only a stock or
   * unit is still saved.
   */
  private List<Ingredient> saveStockBundles(List<IngredientDetail> ingredientDetailList) {
    List<Ingredient> result = new ArrayList<>();
    List<Stock> stocks = new ArrayList<>();
    List<UnitConversion> conversions = new ArrayList<>();
    for (IngredientDetail detail : ingredientDetailList) {
      if (detail.stock != null) {
        stocks.add(detail.stock);
      }
      if (detail.baseUnit != null) {
        conversions.add(detail.baseUnit);
      }
      if (detail.ingredient != null) {
        if (detail.stock != null) {
          detail.ingredient.stock = detail.stock;
        }
        result.add(detail.ingredient);
      }
    }
    objectStore.updateAll(EntityMapper.mapList(result, false, EntityMapper.ingredientToEntity));
    objectStore.updateAll(EntityMapper.mapList(conversions, false, EntityMapper.ingredientUnitToEntity));
    objectStore.updateAll(EntityMapper.mapList(stocks, false, EntityMapper.stockToEntity));
    updateItemIngredientsState(ingredientDetailList, false);
    return result;
  }

  /**
   * Enabled ingredients whose item client id equals code.
   */
  @Override
  public Observable<List<Ingredient>> getItemIngredients(final String code) {
    return objectStore.queryFor(IngredientData.class)
        .where(DBIngredientDataDao.Properties.ItemCid.eq(code),
            DBIngredientDataDao.Properties.Enabled.eq(true))
        .rx().list().map(new Func1<List<IngredientData>, List<Ingredient>>() {
          @Override
          public List<Ingredient> call(List<IngredientData> ingredientDatas) {
            return EntityMapper.mapList(ingredientDatas, false, EntityMapper.ingredientFromEntity);
          }
        });
  }

  /**
   * Asks the server for one page of log ids after the time/server-id cursor, and StockLogIdsFunc
   * turns that into the local page. Any error in that chain switches to the local page at the same
   * cursor, so paging still works offline.
   */
  @Override
  public Observable<List<IngredientStockLog>> getStockLogs(final long timestamp,
      final long serverId, final String logCid) {
    return remote.getStockLogIds(timestamp, serverId).flatMap(new StockLogIdsFunc(this, timestamp, serverId, logCid))
        .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<IngredientStockLog>>>() {
          @Override
          public Observable<? extends List<IngredientStockLog>> call(Throwable throwable) {
            return loadLocalStockLogs(timestamp, serverId, logCid);
          }
        });
  }

  /**
   * Reads the stored stock version, fetches stocks changed since it, saves the new version and the
   * stocks, then returns all enabled local stocks. The update event is posted only when userId
   * equals SessionState.getUserId(). A failure of the remote request or of the local writes falls
   * back to the local stocks without an event.
   */
  @Override
  public Observable<List<Stock>> syncStocks() {
    return Observable.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        return lookupTaxAmount(DataVersionKeys.ingredientStockVersionKey);
      }
    }).flatMap(new Func1<Long, Observable<List<Stock>>>() {
      @Override
      public Observable<List<Stock>> call(Long aLong) {
        return remote.getIngredientStocks(aLong).flatMap(new Func1<StockSyncResponse, Observable<List<Stock>>>() {
              @Override
              public Observable<List<Stock>> call(
                  final StockSyncResponse stockSyncResponse) {
                saveAmountRecord(DataVersionKeys.ingredientStockVersionKey, stockSyncResponse.stockVersion);
                objectStore.updateAll(EntityMapper.mapList(stockSyncResponse.stocks, false, EntityMapper.stockToEntity));
                return loadLocalStocks().map(new Func1<List<Stock>, List<Stock>>() {
                  @Override
                  public List<Stock> call(List<Stock> stocks) {
                    if (userId == SessionState.getUserId()) {
                      bus.post(new IngredientStocksUpdatedEvent(stocks));
                    }
                    return stocks;
                  }
                });
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Stock>>>() {
                  @Override
                  public Observable<? extends List<Stock>> call(Throwable throwable) {
                    return loadLocalStocks();
                  }
                }
            );
      }
    });
  }

  /**
   * Server ingredients are applied by applyIngredientSync, whose result is dropped in favour of a
   * fresh read of enabled local ingredients; a remote or apply failure reads the local ingredients
   * instead. The final map runs for both paths. When the session user matches, it posts the
   * ingredients and a stock list built from each ingredient's stock field, one entry per
   * ingredient in the same order.
   */
  @Override
  public Observable<List<Ingredient>> syncIngredients() {
    return loadIngredientsFromServer()
        .flatMap(new Func1<IngredientSyncResponse, Observable<List<Ingredient>>>() {
          @Override
          public Observable<List<Ingredient>> call(IngredientSyncResponse resp) {
            return applyIngredientSync(resp).flatMap(new Func1<List<Ingredient>, Observable<List<Ingredient>>>() {
              @Override
              public Observable<List<Ingredient>> call(List<Ingredient> ingredients) {
                return loadLocalIngredients();
              }
            });
          }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Ingredient>>>() {
          @Override public Observable<? extends List<Ingredient>> call(Throwable throwable) {
            return loadLocalIngredients();
          }
        })
        .map(new Func1<List<Ingredient>, List<Ingredient>>() {
          @Override public List<Ingredient> call(List<Ingredient> ingredients) {
            if (ingredients == null) {
              return null;
            }
            List<Stock> stockList = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
              stockList.add(ingredient.stock);
            }
            if (userId == SessionState.getUserId()) {
              bus.post(new IngredientsUpdatedEvent(ingredients));
              bus.post(new IngredientStocksUpdatedEvent(stockList));
            }
            return ingredients;
          }
        });
  }

  /**
   * No offline fallback: server errors reach the subscriber. The event carries all enabled local
   * stocks after the write, while the caller receives only the stocks the server returned. Unlike
   * the sync methods, the event is posted without the session-user check.
   */
  @Override public Observable<List<Stock>> adjustStocks(
      List<StockAdjustment> stockAdjustmentList) {
    return remote.createOrUpdateStocks(stockAdjustmentList)
        .flatMap(new Func1<StockListResponse, Observable<List<Stock>>>() {
          @Override public Observable<List<Stock>> call(final StockListResponse response) {
            objectStore.updateAll(EntityMapper.mapList(response.stocks, false, EntityMapper.stockToEntity));
            return loadLocalStocks().map(new Func1<List<Stock>, List<Stock>>() {
              @Override public List<Stock> call(List<Stock> stocks) {
                bus.post(new IngredientStocksUpdatedEvent(stocks));
                return response.stocks;
              }
            });
          }
        });
  }

  /**
   * Emits the first mapped ingredient among the enabled rows with this client id.
   */
  @Override public Observable<Ingredient> getById(String cid) {
    return objectStore.queryFor(IngredientData.class)
        .where(DBIngredientDataDao.Properties.Enabled.eq(true), DBIngredientDataDao.Properties.ClientId.eq(cid))
        .rx().list().map(new Func1<List<IngredientData>, Ingredient>() {
          @Override public Ingredient call(List<IngredientData> ingredientDatas) {
            return EntityMapper.mapList(ingredientDatas, false, EntityMapper.ingredientFromEntity).get(0);
          }
        });
  }

  /**
   * With a network, syncIngredients is used, which still falls back to local rows on failure.
   * Without one, only the local rows are read and no event is posted.
   */
  @Override public Observable<List<Ingredient>> getAll() {
    if (NetworkUtils2.isNetworkAvailable()) {
      return syncIngredients();
    } else {
      return loadLocalIngredients();
    }
  }

  /**
   * Wraps each ingredient in a detail with its stock, after copying the item unit's client id into
   * unitCid, and sends all of them in one request. Each returned pack is merged into the caller's
   * ingredient with the same client id, and into that ingredient's stock when it has one, so every
   * pack must name one of the input ingredients. The event carries the re-read local list, while
   * the caller gets back the list it passed in. A null response skips the merge and store but
   * still re-reads, posts and returns the input.
   */
  @Override public Observable<List<Ingredient>> saveAll(final List<Ingredient> ingredients) {
    return Observable.fromCallable(new Callable<List<IngredientDetail>>() {
          @Override public List<IngredientDetail> call() throws Exception {
            List<IngredientDetail> list = new ArrayList<>();
            for (Ingredient ingredient : ingredients) {
              IngredientDetail detail = new IngredientDetail();
              if (ingredient.itemUnit != null) {
                ingredient.unitCid = ingredient.itemUnit.clientId;
              }
              detail.ingredient = ingredient;
              detail.stock = ingredient.stock;
              list.add(detail);
            }
            return list;
          }
        }).flatMap(new Func1<List<IngredientDetail>, Observable<List<Ingredient>>>() {
          @Override public Observable<List<Ingredient>> call(List<IngredientDetail> ingredientDetails) {
            return remote.createOrUpdateIngredients(ingredientDetails).map(new Func1<IngredientPacksResponse, List<Ingredient>>() {
              @Override public List<Ingredient> call(IngredientPacksResponse resp) {
                if (resp == null || resp.ingredientPacks == null) {
                  return null;
                }
                Map<String, Ingredient> ingredientMap = new HashMap<>();
                Set<String> cids = new HashSet<>();
                for (Ingredient ingredient : ingredients) {
                  ingredientMap.put(ingredient.clientId, ingredient);
                  // Item client ids are collected so refreshItems re-posts those items after the
                  // save.
                  if (!StringUtils.isEmpty(ingredient.itemCid)) {
                    cids.add(ingredient.itemCid);
                  }
                }
                List<Ingredient> list = new ArrayList<>();
                List<Stock> stockList = new ArrayList<>();
                for (IngredientDetail detail : resp.ingredientPacks) {
                  Ingredient ingredient = ingredientMap.get(detail.ingredient.clientId);
                  ingredient.mergeFrom(detail.ingredient);
                  list.add(ingredient);
                  if (ingredient.stock != null) {
                    ingredient.stock.mergeFrom(detail.stock);
                    stockList.add(ingredient.stock);
                  }
                }
                objectStore.updateAll(EntityMapper.mapList(list, false, EntityMapper.ingredientToEntity));
                objectStore.updateAll(EntityMapper.mapList(stockList, false, EntityMapper.stockToEntity));
                sendSyncChanges(resp);
                refreshItems(cids);
                return list;
              }
            });
          }
        }).flatMap(new Func1<List<Ingredient>, Observable<List<Ingredient>>>() {
          @Override public Observable<List<Ingredient>> call(List<Ingredient> list) {
            return loadLocalIngredients();
          }
        }).map(new Func1<List<Ingredient>, List<Ingredient>>() {
          @Override public List<Ingredient> call(List<Ingredient> list) {
            bus.post(new IngredientsUpdatedEvent(list));
            return ingredients;
          }
        });
  }

  /**
   * Runs on subscription and always emits null; callers use it only for its side effects. Nothing
   * is written unless the response reports success. For each pack it collects an item code and an
   * ingredient client id: from the ingredient when it has an item client id, otherwise from the
   * stock's ingredient client id, with the code looked up in the store. Items are refreshed and
   * ingredients reset after the bundles are saved. The version is saved only when positive, even
   * when the response had no packs.
   */
  private Observable<List<Ingredient>> applyIngredientSync(final IngredientSyncResponse response) {
    return Observable.fromCallable(new Callable<List<Ingredient>>() {
      @Override
      public List<Ingredient> call() throws Exception {
        if (response != null && response.isSuccess()) {
          if (response.ingredientPacks != null) {
            saveStockBundles(response.ingredientPacks);
            Set<String> itemCodes = new HashSet<>();
            Set<String> cidsForReset = new HashSet<>();
            for (IngredientDetail detail : response.ingredientPacks) {
              if (detail.ingredient != null && !StringUtils.isEmpty(detail.ingredient.itemCid)) {
                itemCodes.add(detail.ingredient.itemCid);
                cidsForReset.add(detail.ingredient.clientId);
              } else if (detail.stock != null && !StringUtils.isEmpty(detail.stock.ingredientCid)) {
                // unique() can return null, in which case no item code is added.
                IngredientData ingredient = objectStore.queryFor(IngredientData.class).where(DBIngredientDataDao.Properties.ClientId.eq(detail.stock.ingredientCid)).unique();
                if (ingredient != null) {
                  itemCodes.add(ingredient.getCode());
                }
                // The client id is queued for reset even when no local ingredient row was found.
                cidsForReset.add(detail.stock.ingredientCid);
              }
            }
            refreshItems(itemCodes);
            resetIngredients(cidsForReset);
          }
          if (response.ingredientVersion > 0) {
            saveAmountRecord(DataVersionKeys.ingredientVersionKey, response.ingredientVersion);
          }
        }
        return null;
      }
    });
  }

  /**
   * Turns IngredientsUpdatedEvent posts into a stream: each event's list is emitted as it arrives
   * and buffered if the subscriber is slow. Cancelling unsubscribes from the bus. Errors and
   * completion from the bus are ignored, so the stream never ends on its own.
   */
  private Observable<List<Ingredient>> observeIngredientChanges() {
    return Observable.create(new Action1<Emitter<List<Ingredient>>>() {
      @Override public void call(final Emitter<List<Ingredient>> emitter) {
        final Subscription subscription =
            bus.subscribe(IngredientsUpdatedEvent.class, new Subscriber<IngredientsUpdatedEvent>() {
              @Override public void onCompleted() {

              }

              @Override public void onError(Throwable e) {

              }

              @Override public void onNext(IngredientsUpdatedEvent ingredientsUpdatedEvent) {
                emitter.onNext(ingredientsUpdatedEvent.ingredients);
              }
            });
        emitter.setCancellation(new Cancellable() {
          @Override public void cancel() throws Exception {
            bus.unsubscribe(IngredientsUpdatedEvent.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  /**
   * Same bridge as observeIngredientChanges, for IngredientStocksUpdatedEvent and its stock lists.
   */
  private Observable<List<Stock>> observeStockChanges() {
    return Observable.create(new Action1<Emitter<List<Stock>>>() {
      @Override public void call(final Emitter<List<Stock>> emitter) {
        final Subscription subscription =
            bus.subscribe(IngredientStocksUpdatedEvent.class,
                new Subscriber<IngredientStocksUpdatedEvent>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {

                  }

                  @Override
                  public void onNext(IngredientStocksUpdatedEvent ingredientStocksUpdatedEvent) {
                    emitter.onNext(ingredientStocksUpdatedEvent.stocks);
                  }
                });
        emitter.setCancellation(new Cancellable() {
          @Override public void cancel() throws Exception {
            bus.unsubscribe(IngredientStocksUpdatedEvent.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  /**
   * concat subscribes to the change stream only after getAll completes, so the first emission is
   * the loaded list and later ones come from events.
   */
  @Override public Observable<List<Ingredient>> observeIngredients() {
    return Observable.concat(getAll(),
        observeIngredientChanges());
  }

  /**
   * Starts with the enabled local stocks, without a server sync, then follows stock events.
   */
  @Override public Observable<List<Stock>> observeStocks() {
    return Observable.concat(loadLocalStocks(), observeStockChanges());
  }
}
