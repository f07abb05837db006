/*
 * Keeps items in a greenDAO-backed local store in step with a remote sync source and serves them
 * as RxJava observables. Paged and category reads try the server first when the network is up,
 * write the returned packs into the store, then answer from a fresh local query, falling back to
 * the store alone on error. Each server load posts the resulting list on the event bus as a
 * QuestionListHolder, and observeItemChanges relays those posts, so the concat-based observe
 * methods stay open for later refreshes. Saves send one item at a time to the server and merge the
 * returned pack back into the item before persisting it.
 */
package app.items;

import app.cashdrawer.api.CashDrawerApi;
import app.common.ImageEncoder;
import app.common.NetworkUtils2;
import app.common.SqlLikeQueries;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.LabeledRecord;
import app.db.ProductRecord;
import app.delivery.item.ItemPacksResponse;
import app.delivery.item.ItemSyncPayload;
import app.eventbinding.EventBus;
import app.item.Item;
import app.item.ItemDetail;
import app.item.ItemPendingUpdate;
import app.item.ItemPrice;
import app.item.ItemTile;
import app.common.Logger2;
import app.model.holder.QuestionListHolder;
import app.model.modifier.ItemModifierLink;
import app.printer.ItemPrinter;
import app.report.CollectionUtils2;
import app.report.DataVersionKeys;
import app.report.SessionState;
import app.fennora.BaseFennoRaHelper;
import ingredient.Ingredient;
import ingredient.IngredientConsumption;
import ingredient.IngredientDetail;
import ingredient.Stock;
import tax.model.ItemTax;

import com.ixtefen.android.ocha.domain.exception.ImageFailedException;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ImageDataAction;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ItemPriceType;
import com.ixtefen.android.ocha.framework.db.model.DBItemDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemPriceDao;
import com.ixtefen.android.ocha.framework.db.model.DBItemTaxDao;

import android.text.TextUtils;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ItemRepositoryImpl extends BaseFennoRaHelper implements CashDrawerApi {

  /**
   * Remote side used for saveItems and fetchItems; set once by the constructor and not reassigned
   * in this class.
   */
  ItemSyncManager remoteDataSource;

  /**
   * The store and bus go to the base helper, which supplies the objectStore and bus fields used
   * throughout this class.
   */
  public ItemRepositoryImpl(ObjectStore objectStore, EventBus bus, ItemSyncManager remote) {
    super(objectStore, bus);
    this.remoteDataSource = remote;
  }

  /**
   * Builds a price map keyed by clientId. Stored prices go in first, then payload item prices,
   * then variable prices. Each one takes its pending update from pendingMap, and each payload
   * price also calls mergeNextChange with whatever entry already holds its clientId before
   * replacing it. A later entry with the same clientId wins, so a variable price sharing an id
   * with an item price merges with that item price, not with the stored one. The result follows
   * HashMap order, not input order. pendingMap must be non-null, and ids without an update pass
   * null to applyPendingUpdate.
   */
  final List<ItemPrice> mergeItems(final List<ItemPrice> dbPrices,
      final List<ItemPrice> itemPrices, final List<ItemPrice> variablePrices,
      final Map<String, ItemPendingUpdate> pendingMap) {
    final Map<String, ItemPrice> dbMap = new HashMap<>();
    if (dbPrices != null) {
      for (ItemPrice obj : dbPrices) {
        obj.applyPendingUpdate(pendingMap.get(obj.clientId));
        dbMap.put(obj.clientId, obj);
      }
    }
    if (itemPrices != null) {
      for (ItemPrice obj : itemPrices) {
        obj.applyPendingUpdate(pendingMap.get(obj.clientId));
        obj.mergeNextChange(dbMap.get(obj.clientId));
        dbMap.put(obj.clientId, obj);
      }
    }
    if (variablePrices != null) {
      for (ItemPrice obj : variablePrices) {
        obj.applyPendingUpdate(pendingMap.get(obj.clientId));
        obj.mergeNextChange(dbMap.get(obj.clientId));
        dbMap.put(obj.clientId, obj);
      }
    }
    return new ArrayList<>(dbMap.values());
  }

  /**
   * Used when there are no stored prices to merge with. It applies pending updates in place and
   * returns item prices followed by variable prices, keeping their order and any duplicates. If
   * both lists are null the result is an empty list.
   */
  final List<ItemPrice> appendItems(final List<ItemPrice> itemPrices,
      final List<ItemPrice> variablePrices, final Map<String, ItemPendingUpdate> pendingMap) {
    final List<ItemPrice> retList = new ArrayList<>();
    if (itemPrices != null) {
      for (final ItemPrice obj : itemPrices) {
        obj.applyPendingUpdate(pendingMap.get(obj.clientId));
      }
      retList.addAll(itemPrices);
    }

    if (variablePrices != null) {
      for (final ItemPrice obj : variablePrices) {
        obj.applyPendingUpdate(pendingMap.get(obj.clientId));
      }
      retList.addAll(variablePrices);
    }
    return retList;
  }

  /**
   * Saves one item through the remote data source and folds the returned pack back into the given
   * item, then persists each part. The step emits null when the response holds no packs.
   */
  private Observable<Item> prepareItemUpdate(final Item item) {
    // The detail is built inside fromCallable, so an ImageFailedException from image encoding, or
    // any other failure there, reaches the subscriber as onError instead of being thrown at call
    // time; nothing runs until subscription.
    return Observable.fromCallable(new Callable<List<ItemDetail>>() {
      @Override
      public List<ItemDetail> call() throws Exception {
        final ItemDetail itemDetail = buildItemUpdate(item);

        final List<ItemDetail> details = new ArrayList<>();
        details.add(itemDetail);
        return details;
      }
    }).flatMap(new Func1<List<ItemDetail>, Observable<Item>>() {
      @Override
      public Observable<Item> call(List<ItemDetail> itemDetails) {
        return remoteDataSource.saveItems(itemDetails)
          .map(new Func1<ItemPacksResponse, Item>() {
            @Override
            public Item call(ItemPacksResponse response) {
              // RxJava 1 permits null values, so saveItem emits null and saveAll collects a null
              // entry when the server returns no packs.
              if (response.itemPacks == null || response.itemPacks
                .isEmpty()) {
                return null;
              }

              // Only the first pack is folded into the item; later packs contribute only their
              // pending updates.
              final ItemDetail detail = response.itemPacks.get(0);
              // merge returning item with local cached
              item.updateFrom(detail.item);
              if (item.tile != null && detail.tile != null) {
                item.tile.updateFrom(detail.tile);
              }

              // Pending updates are gathered from every pack and keyed by objectId, which
              // mergeVariants looks up by price clientId; a repeated objectId keeps the last one
              // seen.
              final Map<String, ItemPendingUpdate> pendingMap = new HashMap<>();
              for (final ItemDetail d : response.itemPacks) {
                if (d.pendingUpdates != null) {
                  for (final ItemPendingUpdate pu : d.pendingUpdates) {
                    pendingMap.put(pu.objectId, pu);
                  }
                }
              }
              // mergeVariants keeps only local prices named in the response, so a local price the
              // server omits drops out of item.prices and is not written below. Example: local
              // prices P1 and P2 with response item prices [P1] and no variable prices give [P1].
              item.prices = mergeVariants(item.prices, detail.itemPrices,
                detail.variablePrices, pendingMap);
              item.updateDeliveryTypes();

              objectStore.update(
                  EntityMapper.itemToDb(item, false));

              if (item.tile != null) {
                objectStore.update(
                    EntityMapper.itemTileToEntity(item.tile, false));
              }

              objectStore.updateAll(EntityMapper
                  .layoutItemToEntity(item.prices, false,
                      EntityMapper.itemPriceToDb));

              if (item.printer != null && detail.printer != null) {
                item.printer.mergeFrom(detail.printer);
                objectStore.update(
                    EntityMapper.itemPrinterToEntity(item.printer, false));
              }

              // When the pack has no ingredients, mergeItemOptions returns an empty list, so the
              // item's ingredient list is emptied and nothing is written for it.
              if (item.ingredients != null) {
                item.ingredients = mergeItemOptions(item.ingredients,
                  detail.ingredients);
                objectStore.updateAll(EntityMapper
                  .layoutItemToEntity(item.ingredients, false,
                    EntityMapper.itemIngredientToEntity));
              }

              if (item.ingredientPacks != null) {
                item.ingredientPacks = mergeStocks(item.ingredientPacks, detail.ingredientPacks);

                // Stocks are collected from the merged ingredients, skipping those without one,
                // and are written before the ingredient rows themselves.
                List<Stock> list = new ArrayList<>();
                for (Ingredient st : item.ingredientPacks) {
                  if (st.stock != null) {
                    list.add(st.stock);
                  }
                }
                objectStore.updateAll(
                  EntityMapper.layoutItemToEntity(list, false,
                    EntityMapper.stockToEntity));
                objectStore.updateAll(
                  EntityMapper.layoutItemToEntity(
                    item.ingredientPacks, false,
                    EntityMapper.ingredientToEntity));
              }

              // Modifier links follow the same keep-only-matched rule as ingredients.
              if (item.modSets != null) {
                item.modSets = mergeItemTaxes(item.modSets, detail.modSets);
                objectStore.updateAll(EntityMapper
                    .layoutItemToEntity(item.modSets, false,
                        EntityMapper.modifierLinkToEntity));
              }

              // This step runs after every store write above, so the rows already written reflect
              // the full merged price list regardless of this enabled-flag condition.
              CollectionUtils2.retainIf(item.prices, new CollectionUtils2.Condition<ItemPrice>() {
                @Override
                public boolean matches(ItemPrice price) {
                  return price.enabled;
                }
              });

              // sendSyncChanges receives the whole response, including any packs beyond the first.
              sendSyncChanges(response);

              return item;
            }
          }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              Logger2.error(throwable);
            }
          });
      }
    });
  }

  /**
   * Converts each stock ingredient to its detail form for the request. The list must be non-null,
   * which buildItemUpdate checks before calling.
   */
  private List<IngredientDetail> toStockDtos(List<Ingredient> list) {
    final List<IngredientDetail> ret = new ArrayList<>();
    for (final Ingredient s : list) {
      ret.add(s.toDetail());
    }
    return ret;
  }

  /**
   * Prepares the request pack and mutates the item on the way: a new local tile image is encoded
   * and renamed, delivery-now prices are flagged, and a disabled item gets its enabled tax links
   * attached in disabled form. The pack refers to the item's own tile, price, ingredient, printer
   * and modifier objects; only ingredientPacks are converted.
   */
  private ItemDetail buildItemUpdate(Item item) {
    if (item.tile != null && item.tile.imageData != null) {
      if (item.tile.imageData.action == ImageDataAction.UPDATE.id) {
        final String imagePath = item.tile.imageData.path;
        // Encoding happens only for a non-empty local path that is neither a URL nor already the
        // renamed file, so a second save of the same item skips it. Example: clientId A1 with path
        // /files/pic.png is encoded and renamed to A1.jpg; a later save sees A1.jpg and sends no
        // new content.
        final String imageName = item.clientId + ".jpg";
        if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")
            && !imagePath.equals(imageName)) {
          final String encodedString = ImageEncoder.encodeBase64(imagePath);
          // An empty encoding aborts the whole save with ImageFailedException. The path is left
          // unchanged, so a retry encodes again.
          if (TextUtils.isEmpty(encodedString)) {
            throw new ImageFailedException(
                String.format("Image %s failed to generate base64",
                    imagePath));
          } else {
            item.tile.imageData.path = imageName;
            item.tile.imageData.content = encodedString;
          }
        }
      }
    }

    final ItemDetail itemDetail = new ItemDetail();
    itemDetail.item = item;
    itemDetail.tile = item.tile;
    itemDetail.itemPrices = new ArrayList<>();
    itemDetail.variablePrices = new ArrayList<>();

    // item.prices must be non-null here. Variable prices go to their own list and every other type
    // goes to itemPrices. Delivery-now prices are flagged on the item's own price object, so the
    // flag stays on the item after the call.
    for (final ItemPrice obj : item.prices) {
      if (obj.priceType == ItemPriceType.ITEM_PRICE_VARIABLE.id) {
        itemDetail.variablePrices.add(obj);
      } else {
        if (obj.priceType == ItemPriceType.ITEM_PRICE_DELIVERY_NOW.id) {
          obj.pendingDeliveryPriceChange = Boolean.TRUE;
        }
        itemDetail.itemPrices.add(obj);
      }
    }
    if (item.ingredients != null) {
      itemDetail.ingredients = item.ingredients;
    }
    if (item.ingredientPacks != null) {
      itemDetail.ingredientPacks = toStockDtos(item.ingredientPacks);
    }
    if (item.printer != null) {
      itemDetail.printer = item.printer;
    }
    if (item.modSets != null) {
      itemDetail.modSets = item.modSets;
    }
    if (item.deliveryUnavailable != null) {
      itemDetail.deliveryUnavailable = item.deliveryUnavailable;
    }

    // Only a disabled item carries taxes. Its enabled tax links are read from the store, switched
    // off in the mapped objects and attached to the pack; an enabled item sends no tax list.
    if (!item.enabled) {
      final List<ProductRecord> itemTaxes = objectStore.queryFor(ProductRecord.class)
          .where(
                          DBItemTaxDao.Properties.ItemCid.eq(item.clientId),
                          DBItemTaxDao.Properties.Enabled.eq(true)).list();

      if (itemTaxes != null && !itemTaxes.isEmpty()) {
        final List<ItemTax> taxList = EntityMapper
            .layoutItemToEntity(itemTaxes, false, EntityMapper.taxLinkFromEntity);

        for (final ItemTax t : taxList) {
          t.enabled = false;
          t.isActive = false;
        }
        itemDetail.taxes = taxList;
      }
    }

    return itemDetail;
  }

  /**
   * Returns one name-ordered page from the local store. A non-negative skip limits the page to 30
   * rows starting at skip, so skip 30 yields rows 31 to 60, while a negative skip returns every
   * matching row. An empty category means all categories, and includeHidden false keeps only
   * delivery types 1 and 3.
   */
  final Observable<List<Item>> queryItemsPage(final String category, final int skip,
      final boolean includeHidden) {
    Logger2.debug("/item/get/, datastore: begin query. offset[%d] category[%s]",
        skip, category);

    QueryBuilder<com.ixtefen.android.ocha.framework.db.model.Item> qb =
            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.Item.class)
                    .orderAsc(DBItemDao.Properties.Name);
    if (skip >= 0) {
      qb = qb.limit(9 + 21).offset(skip);
    }

    if (!TextUtils.isEmpty(category)) {
      qb = qb.where(
              DBItemDao.Properties.CategoryId
              .eq(category));
    }
    if (!includeHidden) {
      Property deliveryType = DBItemDao.Properties.DeliveryType;
      // greenDAO QueryBuilder conditions change the builder itself, so the filter still applies
      // even though the result is not reassigned here.
      qb.whereOr(deliveryType.eq(1), deliveryType.eq(3));
    }

    return qb.rx().list()
        .map(new Func1<List<com.ixtefen.android.ocha.framework.db.model.Item>,
            List<Item>>() {
          @Override
          public List<Item> call(
              List<com.ixtefen.android.ocha.framework.db.model.Item> list) {
            return EntityMapper.layoutItemToEntity(list, false,
                EntityMapper.itemFromDbPlain);
          }
        });
  }

  /**
   * Merges server ingredient usages into local ones by clientId. The result holds only local
   * entries that a remote entry matches, in remote order, each updated in place; unmatched local
   * entries are dropped and remote-only entries are ignored. A null remote list gives an empty
   * list, and localUnits must be non-null. A remote id listed twice adds the same local object
   * twice.
   */
  final List<IngredientConsumption> mergeItemOptions(
      final List<IngredientConsumption> localUnits, final List<IngredientConsumption> remUnits) {

    final Map<String, IngredientConsumption> localMap = new HashMap<>();
    for (final IngredientConsumption unit : localUnits) {
      localMap.put(unit.clientId, unit);
    }

    final List<IngredientConsumption> ret = new ArrayList<>();

    if (remUnits != null) {
      for (final IngredientConsumption com : remUnits) {
        final IngredientConsumption it = localMap.get(com.clientId);

        if (it != null) {
          it.mergeFrom(com);
          ret.add(it);
        }
      }
    }
    return ret;
  }

  /**
   * Same matching rule as mergeItemOptions, applied to modifier links.
   */
  final List<ItemModifierLink> mergeItemTaxes(
      final List<ItemModifierLink> localUnits, final List<ItemModifierLink> remUnits) {

    final Map<String, ItemModifierLink> localMap = new HashMap<>();
    for (final ItemModifierLink unit : localUnits) {
      localMap.put(unit.clientId, unit);
    }

    final List<ItemModifierLink> ret = new ArrayList<>();

    if (remUnits != null) {
      for (final ItemModifierLink com : remUnits) {
        final ItemModifierLink it = localMap.get(com.clientId);

        if (it != null) {
          it.mergeFrom(com);
          ret.add(it);
        }
      }
    }
    return ret;
  }

  /**
   * Updates local prices from both response lists by clientId, then applies pending updates, so
   * whatever those updates set is applied after the server values. Only matched local prices are
   * returned, with item-price matches before variable-price matches. A price present in both lists
   * is updated twice and returned twice.
   */
  final List<ItemPrice> mergeVariants(final List<ItemPrice> localVariants,
      final List<ItemPrice> resvars, final List<ItemPrice> reqvars,
      final Map<String, ItemPendingUpdate> pendingMap) {
    final Map<String, ItemPrice> variantMap = new HashMap<>();
    for (final ItemPrice obj : localVariants) {
      variantMap.put(obj.clientId, obj);
    }
    final List<ItemPrice> modVars = new ArrayList<>();
    if (resvars != null) {
      for (final ItemPrice obj : resvars) {
        final ItemPrice localvar = variantMap.get(obj.clientId);
        if (localvar != null) {
          localvar.updateFrom(obj);
          localvar.applyPendingUpdate(pendingMap.get(obj.clientId));
          modVars.add(localvar);
        }
      }
    }
    if (reqvars != null) {
      for (final ItemPrice obj : reqvars) {
        final ItemPrice localvar = variantMap.get(obj.clientId);
        if (localvar != null) {
          localvar.updateFrom(obj);
          localvar.applyPendingUpdate(pendingMap.get(obj.clientId));
          modVars.add(localvar);
        }
      }
    }
    return modVars;
  }

  /**
   * Same matching rule as mergeItemOptions, but each remote detail is matched through its nested
   * ingredient's clientId, so that nested ingredient must be non-null.
   */
  final List<Ingredient> mergeStocks(
      final List<Ingredient> localUnits, final List<IngredientDetail> remUnits) {

    final Map<String, Ingredient> localMap = new HashMap<>();
    for (final Ingredient unit : localUnits) {
      localMap.put(unit.clientId, unit);
    }

    final List<Ingredient> ret = new ArrayList<>();

    if (remUnits != null) {
      for (final IngredientDetail com : remUnits) {
        final Ingredient it = localMap.get(com.ingredient.clientId);

        if (it != null) {
          it.updateFrom(com);
          ret.add(it);
        }
      }
    }
    return ret;
  }

  @Override
  public Observable<List<Item>> findByIds(final List<String> clientIds) {
    objectStore.getSession()
        .queryBuilder(
            LabeledRecord.class)
        .list();
    // Loads items whose clientId is in the given list and maps them with the delivery mapper. No
    // ordering is applied, so the results need not follow the order of clientIds.
    return objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.Item.class)
        .where(DBItemDao.Properties.ClientId.in(clientIds))
        .rx()
        .list()
        .map(
            new Func1<List<com.ixtefen.android.ocha.framework.db.model.Item>, List<Item>>() {
              @Override
              public List<Item> call(List<com.ixtefen.android.ocha.framework.db.model.Item> items) {
                return EntityMapper.layoutItemToEntity(items, false, EntityMapper.itemFromDbForDelivery);
              }
            });
  }

  @Override
  public Observable<List<Item>> findAll() {
    // Reads all enabled items of delivery type 1 or 3, unordered, and maps them with the delivery
    // mapper; nothing is fetched from the server.
    QueryBuilder<com.ixtefen.android.ocha.framework.db.model.Item> qb =
            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.Item.class)
                    .where(DBItemDao.Properties.Enabled.eq(true));
    Property deliveryType = DBItemDao.Properties.DeliveryType;
    qb = qb.whereOr(deliveryType.eq(1), deliveryType.eq(3));

    return qb.rx()
        .list()
        .map(new Func1<List<com.ixtefen.android.ocha.framework.db.model.Item>, List<Item>>() {
          @Override
          public List<Item> call(
              List<com.ixtefen.android.ocha.framework.db.model.Item> items) {
            return EntityMapper.layoutItemToEntity(items, false, EntityMapper.itemFromDbForDelivery);
          }
        });
  }

  @Override
  public Observable<List<Item>> observeCategoryPage(final String keyword, final int skip,
      final boolean includeHidden) {
    // Emits the first page result and then, once that completes, every list later posted on the
    // bus. The stream does not complete on its own, so callers must unsubscribe.
    return Observable.concat(findCategoryPage(keyword, skip, includeHidden),
        observeItemChanges());
  }

  @Override
  public Observable<List<Item>> findByNameLike(final String keyword) {
    // Matches the keyword against either the name or the tile name column through SqlLikeQueries,
    // then maps the rows with the plain mapper.
    final DBItemDao itemDao = objectStore.getSession().getItemDao();
    List<String> cols = Arrays.asList(DBItemDao.Properties.Name.columnName, DBItemDao.Properties.NameTile.columnName);
    return SqlLikeQueries
            .queryLikeAny(itemDao, cols, DBItemDao.Properties.Name.columnName, keyword)
        .map(new Func1<List<com.ixtefen.android.ocha.framework.db.model.Item>, List<Item>>() {
          @Override
          public List<Item> call(
                  List<com.ixtefen.android.ocha.framework.db.model.Item> dbItems) {
            return EntityMapper.layoutItemToEntity(dbItems, false, EntityMapper.itemFromDbPlain);
          }
        });
  }

  public Observable<List<Item>> getItemsByCategory(final String keyword) {
    // Online, this reloads from the server with skip -1, so the local re-read after saving is
    // unpaged and includes hidden items; any failure falls back to the local category query.
    // Offline it reads locally only.
    if (NetworkUtils2.isNetworkAvailable()) {
      return fetchByCategory(keyword, -1)
          .onErrorResumeNext(new Func1<Throwable, Observable<List<Item>>>() {
            @Override
            public Observable<List<Item>> call(Throwable throwable) {
              // fallback to db
              return queryItemsByCategory(keyword);
            }
          });
    } else {
      return queryItemsByCategory(keyword);
    }
  }

  @Override
  public Observable<Item> getById(String itemId) {
    // greenDAO's unique() throws when more than one row matches; the row found is mapped with the
    // plain mapper.
    return objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.Item.class)
            .where(DBItemDao.Properties.ClientId.eq(itemId))
            .rx()
            .unique()
            .map(new Func1<com.ixtefen.android.ocha.framework.db.model.Item, Item>() {
              @Override
              public Item call(com.ixtefen.android.ocha.framework.db.model.Item item) {
                return EntityMapper.itemFromDbPlain(item);
              }
            });
  }

  /**
   * Unpaged local read ordered by name with no delivery-type filter. Here keyword is matched as a
   * category id, and an empty keyword returns every item.
   */
  public Observable<List<Item>> queryItemsByCategory(final String keyword) {

    QueryBuilder<com.ixtefen.android.ocha.framework.db.model.Item> qb =
            objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.Item.class)
                    .orderAsc(DBItemDao.Properties.Name);

    if (!TextUtils.isEmpty(keyword)) {
      qb = qb.where(
              DBItemDao.Properties.CategoryId.eq(keyword));
    }

    return qb.rx().list()
        .map(new Func1<List<com.ixtefen.android.ocha.framework.db.model.Item>, List<Item>>() {
          @Override
          public List<Item> call(
              List<com.ixtefen.android.ocha.framework.db.model.Item> list) {
            return EntityMapper.layoutItemToEntity(list, false, EntityMapper.itemFromDbPlain);
          }
        });
  }

  /**
   * Incremental server load. The value stored under the item version key is sent as the start
   * time, the returned packs are assembled into items and written to the store, and the new
   * version is saved. The requested page is then re-read locally, so the emitted list reflects the
   * store rather than the payload.
   */
  public Observable<List<Item>> fetchItemsFromServer(final String name,
      final int skip, final boolean includeHidden) {
    return Observable.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Reading the start time inside fromCallable defers it to subscription, so each
        // subscription uses the most recently saved version.
        return lookupTaxAmount(DataVersionKeys.itemVersionKey);
      }
    })
      .flatMap(new Func1<Long, Observable<List<Item>>>() {
        @Override
        public Observable<List<Item>> call(final Long startTime) {
          return remoteDataSource.fetchItems(startTime)
            .flatMap(new Func1<ItemSyncPayload, Observable<List<Item>>>() {
              @Override
              public Observable<List<Item>> call(ItemSyncPayload payload) {
                if (payload != null && payload.itemPacks != null) {
                  Logger2.debug("load items: %d", payload.itemPacks.size());

                  final List<Item> items = new ArrayList<>();
                  final List<String> itemIds = new ArrayList<>();
                  final List<ItemPrice> allPrices = new ArrayList<>();
                  final List<ItemTax> itemTaxes = new ArrayList<>();
                  final List<ItemTile> itemTiles = new ArrayList<>();
                  final List<IngredientConsumption> units = new ArrayList<>();
                  final List<ItemPrinter> printers = new ArrayList<>();
                  final List<ItemModifierLink> modSets = new ArrayList<>();

                  for (final ItemDetail d : payload.itemPacks) {
                    itemIds.add(d.item.clientId);
                  }

                  // mapping of itemId to priceList
                  final Map<String, List<ItemPrice>> priceMap = new HashMap<>();

                  // Stored prices are loaded only for an incremental fetch. With a start time of 0
                  // the map stays empty and every item takes the appendItems path.
                  if (startTime > 0) {
                    final List<com.ixtefen.android.ocha.framework.db.model.ItemPrice> entityList
                            = objectStore.queryFor(com.ixtefen.android.ocha.framework.db.model.ItemPrice.class)
                            .where(
                                    DBItemPriceDao.Properties.ItemId.in(itemIds))
                            .list();

                    for (final com.ixtefen.android.ocha.framework.db.model.ItemPrice dbObj : entityList) {
                      List<ItemPrice> prices = priceMap.get(dbObj.getCurrency());
                      if (prices == null) {
                        prices = new ArrayList<>();
                        priceMap.put(dbObj.getCurrency(), prices);
                      }
                      ItemPrice itemPrice = EntityMapper.itemPriceFromDb
                              .convert(dbObj, false);
                      prices.add(itemPrice);
                    }
                  }

                  // merge pending updates
                  final Map<String, ItemPendingUpdate> pendingMap = new HashMap<>();
                  for (final ItemDetail d : payload.itemPacks) {
                    if (d.pendingUpdates != null) {
                      for (final ItemPendingUpdate pu : d.pendingUpdates) {
                        pendingMap.put(pu.objectId, pu);
                      }
                    }
                  }

                  // Each pack's tile and printer are attached to its item and queued for writing.
                  // Ingredients and modifier links are attached only when non-empty, while
                  // deliveryUnavailable is always copied, null included.
                  for (final ItemDetail itm : payload.itemPacks) {
                    if (itm.tile != null) {
                      itemTiles.add(itm.tile);
                      itm.item.tile = itm.tile;
                    }
                    if (itm.printer != null) {
                      printers.add(itm.printer);
                      itm.item.printer = itm.printer;
                    }
                    if (itm.taxes != null && itm.taxes.size() > 0) {
                      itemTaxes.addAll(itm.taxes);
                    }
                    final List<ItemPrice> dbvars = priceMap.get(itm.item.clientId);
                    if (dbvars != null) {
                      itm.item.prices = mergeItems(dbvars, itm.itemPrices,
                          itm.variablePrices, pendingMap);
                    } else {
                      itm.item.prices = appendItems(itm.itemPrices, itm.variablePrices,
                          pendingMap);
                    }
                    itm.item.updateDeliveryTypes();
                    allPrices.addAll(itm.item.prices);

                    if (itm.ingredients != null && !itm.ingredients.isEmpty()) {
                      units.addAll(itm.ingredients);
                      itm.item.ingredients = itm.ingredients;
                    }
                    if (itm.modSets != null && !itm.modSets.isEmpty()) {
                      modSets.addAll(itm.modSets);
                      itm.item.modSets = itm.modSets;
                    }
                    itm.item.deliveryUnavailable = itm.deliveryUnavailable;
                    items.add(itm.item);
                  }

                  // Items are written first, then tiles, printers, prices, ingredients, modifier
                  // links and taxes. Any write that throws ends the chain before the version is
                  // saved.
                  objectStore.updateAll(
                      EntityMapper.layoutItemToEntity(
                          items, false, EntityMapper.itemToDb));
                  objectStore.updateAll(EntityMapper
                      .layoutItemToEntity(itemTiles, false,
                          EntityMapper.itemTileToEntity));
                  objectStore.updateAll(
                      EntityMapper.layoutItemToEntity(printers, false,
                          EntityMapper.itemPrinterToEntity));
                  objectStore.updateAll(EntityMapper
                      .layoutItemToEntity(allPrices, false,
                          EntityMapper.itemPriceToDb));
                  objectStore.updateAll(EntityMapper.layoutItemToEntity(
                          units, false,
                          EntityMapper.itemIngredientToEntity));
                  objectStore.updateAll(EntityMapper
                      .layoutItemToEntity(modSets, false,
                          EntityMapper.modifierLinkToEntity));
                  objectStore.updateAll(EntityMapper
                      .layoutItemToEntity(itemTaxes, false,
                          EntityMapper.taxLinkToEntity));
                }

                // The version is stored only after every write has succeeded, and only when it is
                // positive. A failed load, or one reporting no positive version, leaves the old
                // start time, so the next fetch asks again from it.
                if (payload != null && payload.itemVersion > 0) {
                  saveAmountRecord(DataVersionKeys.itemVersionKey,
                          payload.itemVersion);
                }
                // A null payload or a null pack list skips all writes but still returns the local
                // page.
                return queryItemsPage(name, skip, includeHidden);
              }
            })
            .map(new Func1<List<Item>, List<Item>>() {
              @Override
              public List<Item> call(final List<Item> items) {
                // publish the loaded items while the session user matches
                if (userId == SessionState.getUserId()) {
                  // This post is what feeds observeItemChanges, so subscribers of the observe
                  // methods see each server reload.
                  bus.post(new QuestionListHolder(items));
                }
                return items;
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<List<Item>>>() {
              @Override
              public Observable<List<Item>> call(Throwable throwable) {
                Logger2.error(throwable);
                return Observable.error(throwable);
              }
            });
        }
      });
  }

  @Override
  public Observable<List<Item>> findCategoryPage(final String keyword, final int skip,
      final boolean includeHidden) {
    // Only the first page (skip 0) refreshes from the server, which then re-reads page 0 locally.
    // Later pages, such as skip 30, come straight from the store, and a failed refresh falls back
    // to the same local page.
    if (NetworkUtils2.isNetworkAvailable() && skip == 0) {
      return fetchItemsFromServer(keyword, skip, includeHidden)
          .onErrorResumeNext(new Func1<Throwable, Observable<List<Item>>>() {
            @Override
            public Observable<List<Item>> call(Throwable throwable) {
              return queryItemsPage(keyword, skip, includeHidden);
            }
          });
    }
    return queryItemsPage(keyword, skip, includeHidden);
  }

  private Observable<List<Item>> observeItemChanges() {
    // Turns bus posts into an Observable that never completes. Each QuestionListHolder with a
    // non-null list is emitted, bus completion and errors are ignored, and BUFFER keeps posts that
    // arrive faster than the subscriber consumes them.
    return Observable.create(new Action1<Emitter<List<Item>>>() {
      @Override
      public void call(Emitter<List<Item>> emitter) {
        final Subscription subscription = bus.subscribe(
                QuestionListHolder.class,
                new Subscriber<QuestionListHolder>() {
                  @Override
                  public void onNext(QuestionListHolder questionListHolder) {
                    if (questionListHolder.items != null) {
                      emitter.onNext(questionListHolder.items);
                    }
                  }

                  @Override
                  public void onCompleted() {
                    // no - op
                  }

                  @Override
                  public void onError(Throwable e) {
                    // no - op
                  }
                });

        // Unsubscribing from the bus on cancellation is what releases the subscriber; without it
        // the bus subscription would outlive the observer.
        emitter.setCancellation(new Cancellable() {
          @Override
          public void cancel() throws Exception {
            bus.unsubscribe(
                QuestionListHolder.class, subscription);
          }
        });
      }
    }, Emitter.BackpressureMode.BUFFER);
  }

  @Override
  public Observable<List<Item>> fetchByCategory(final String keyword, final int skip) {
    // Server load with hidden items included; skip -1 makes the closing local re-read unpaged.
    return fetchItemsFromServer(keyword, skip, true);
  }

  @Override
  public Observable<List<Item>> findAllCached() {
    // A local-only initial list of all items, followed by bus updates.
    return Observable.concat(queryItemsByCategory(""), observeItemChanges());
  }

  @Override
  public Observable<List<Item>> getAll() {
    // An empty keyword means no category filter on both the server and the local path.
    return getItemsByCategory("");
  }

  @Override
  public Observable<List<Item>> observeByCategory(String keyword) {
    // Works like observeCategoryPage, but the first result comes from getItemsByCategory, so it is
    // unpaged and, when online, refreshed from the server.
    return Observable.concat(getItemsByCategory(keyword), observeItemChanges());
  }

  @Override
  public Observable<Item> saveItem(final Item item) {
    // Nothing happens until subscription. It emits the same instance passed in, updated from the
    // server, or null when the server returns no packs.
    return prepareItemUpdate(item);
  }

  /**
   * Saves the items one after another, each as saveItem does, and emits them in order.
   */
  @Override
  public Observable<List<Item>> saveAll(final List<Item> items) {
    // concatMap waits for each save to finish before starting the next, so requests never overlap.
    // An error stops the remaining items, items already saved stay saved, and toList emits no list
    // in that case.
    return Observable.from(items).concatMap(new Func1<Item, Observable<Item>>() {
      @Override
      public Observable<Item> call(Item item) {
        return prepareItemUpdate(item);
      }
    }).toList();
  }
}
