/*
 * Keeps locally stored delivery carts in step with a remote cart service and announces each change
 * on the event bus. The remote actions (cancel, submit, confirm, update) run through an auth-retry
 * wrapper, turn the returned pack into a cart, copy over fields from the matching stored row,
 * adjust the status, write the cart back, then post a CartSelection and a fresh state snapshot.
 * loadDeliveryCarts reads two stored (version, last id) cursors and follows remote pages
 * recursively until neither side has more. It then reconciles the merged packs with the store and
 * saves the new cursors for the next call. sendDeliveryStateChange counts pending rows and posts a
 * CartStateSnapshot, and observeDeliveryState relays those snapshots from the bus to subscribers.
 */
package app.delivery.cart2;

import app.base.BaseResponse2;
import app.cart6.CartRepository;
import app.common.NetworkUtils2;
import app.database.EntityMapper;
import app.database.ObjectStore;
import app.db.Member;
import app.db.Order;
import app.delivery.cart.CartPackResponse;
import app.delivery.cart.JalraTroResponse;
import app.delivery.cart.PackPairResponse;
import app.ixrevex.IxreVexApi;
import app.eventbinding.EventBus;
import delivery3.CartStateSnapshot;
import app.model.holder.CartSelection;
import app.report.AppLog;
import app.report.TimeUtils;
import app.fennora.BaseFennoRaHelper;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.CartValidationResult;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVex;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.IxreVexData;
import com.ixtefen.android.ocha.domain.interactor.delivery.cart.model.OutOfStockResult;
import com.ixtefen.android.ocha.framework.db.model.DBIxreVexDao;
import com.ixtefen.android.ocha.framework.db.model.DBDeliveryOrderDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.functions.Func2;

public class IxreVexRepository extends BaseFennoRaHelper implements CartRepository {

  /**
   * In-memory copy of the last cleanup time; 0 means it has not yet been read from the amount
   * record, so clearStaleDeliveryOrders loads it lazily on first use.
   */
  private long lastClearTime;
  /**
   * Remote source for every network call here; set once in the constructor.
   */
  private IxreVexApi dataSource;

  public IxreVexRepository(ObjectStore objectStore, EventBus eventBus, IxreVexApi dataSource2) {
    super(objectStore, eventBus);

    dataSource = dataSource2;
  }

  /**
   * Runs at most one real delete per day. The first call with no stored time only records now and
   * deletes nothing. Later calls delete only when more than 86,400,000 ms (24 hours) have passed
   * since the recorded time. Exceptions are logged and swallowed, so a failed cleanup never breaks
   * the load that calls it.
   */
  private void clearStaleDeliveryOrders() {
    try {
      if (lastClearTime == 0L) {
        lastClearTime = lookupTaxAmount("DATA_VERSION_LAST_CLEAR_DELIVERY_DB");
      }
      if (lastClearTime == 0L) {
        lastClearTime = TimeUtils.now();
        saveAmountRecord("DATA_VERSION_LAST_CLEAR_DELIVERY_DB", lastClearTime);

      } else if (System.currentTimeMillis() - lastClearTime > 86400000L) {
        // The new clear time is taken before the query, so it serves both as the cutoff for
        // orderTime and as the time saved for the next check.
        lastClearTime = TimeUtils.now();

        List<Member> ixreVexEntities = objectStore.queryFor(Member.class)
            .where(
                DBIxreVexDao.Properties.deliveryStatus.in(5, 6, 8),
                DBIxreVexDao.Properties.orderTime.lt(lastClearTime)
            )
            .list();
        objectStore.removeAll(ixreVexEntities);
        AppLog.debug("delete delivery orders " + ixreVexEntities.size());
        saveAmountRecord("DATA_VERSION_LAST_CLEAR_DELIVERY_DB", lastClearTime);
      }
    } catch (Exception e) {
      AppLog.error(e);
    }
  }

  /**
   * Shared by cancelIxreVex and submitIxreVex. A returned status of 1 is rewritten to 5 before
   * saving, and other statuses are kept as sent. The selection is posted before the state snapshot
   * is sent.
   */
  private IxreVex handleCartResult(CartPackResponse res) {
    IxreVex cart = res.cartPack.getCart();
    cart.cartData = res.cartPack;
    // unique() on a limit-1 query yields the stored row with the same clientId, or null when none
    // is stored; applyCartEntity ignores null.
    Member cartEntity = objectStore.queryFor(Member.class).where(DBIxreVexDao.Properties.clientId.eq(cart.clientId)).limit(1).unique();
    applyCartEntity(cart, cartEntity);
    if (cart.getDeliveryStatus() == 1) {
      cart.setDeliveryStatus(5);
    }
    objectStore.update(EntityMapper.toIxreVexToEntity.convert(cart, false));
    bus.post(CartSelection.ofItem(cart));
    AppLog.info("[TalraNo] sendDeliveryStateChange in [cancelIxreVex]");
    sendDeliveryStateChange(null);
    return cart;
  }

  /**
   * Copies the stored verified flag into the incoming cart as its pending-confirm state and writes
   * the cart's enabled flag into the row's vip field. With no stored row, the cart keeps whatever
   * the server sent.
   */
  private void applyCartEntity(IxreVex cart, Member cartEntity) {
    if (cartEntity == null) {
      return;
    }
    cart.setPendingConfirm(cartEntity.isVerified());
    cartEntity.setVip(cart.enabled);
  }

  /**
   * Saves the cursor for pending-cart pages, which getCartRequestData reads back as (version,
   * lastId) on the next load. Failures are only logged, so the next load reuses the old cursor.
   */
  private void setCartRequestData(long version, long minServerDeliveryOrderId) {
    try {
      saveAmountRecord("DATA_VERSION_DELIVERY_CART_VERSION", version);
      saveAmountRecord("DATA_VERSION_DELIVERY_CART_LAST_ID", minServerDeliveryOrderId);
    } catch (Exception e) {
      AppLog.warning("setCartRequestData " + e.getMessage());
    }
  }

  /**
   * Same as setCartRequestData but for completed-order pages, read back by
   * getCompleteCartRequestData.
   */
  private void setCompleteCartRequestData(long completeCartVersion, long completeOrderDeliveryMinId) {
    try {
      saveAmountRecord("DATA_VERSION_DELIVERY_COMPLETE_CART_VERSION", completeCartVersion);
      saveAmountRecord("DATA_VERSION_DELIVERY_COMPLETE_CART_LAST_ID", completeOrderDeliveryMinId);
    } catch (Exception e) {
      AppLog.warning("setCartRequestData " + e.getMessage());
    }
  }

  @Override
  public Observable<IxreVex> cancelIxreVex(final IxreVex item, final OutOfStockResult outOfStockResult) {
    // Only the network call is retried on auth failure; the mapping below runs once per successful
    // response.
    return NetworkUtils2.withAuthRetry(dataSource.cancelCart(item, outOfStockResult))
        .map(new Func1<CartPackResponse, IxreVex>() {
          @Override
          public IxreVex call(CartPackResponse res) {
            return handleCartResult(res);
          }
        });
  }

  @Override
  public Observable<Boolean> markSeenDeliveryCarts(List<IxreVex> itemList) {
    if (itemList != null && !itemList.isEmpty()) {
      for (IxreVex item : itemList) {
        item.needsSync = true;
      }
      List<Member> ixreVexEntities = EntityMapper.layoutItemToEntity(itemList, false, EntityMapper.toIxreVexToEntity);
      // update entity
      objectStore.updateAll(ixreVexEntities);
    }
    AppLog.info("[TalraNo] sendDeliveryStateChange in [markSeenIxreVex]");
    sendDeliveryStateChange(null);
    return Observable.just(true);
  }

  @Override
  public Observable<List<IxreVex>> loadDeliveryCarts() {
    // zip waits for both cursor reads before paging starts, so the first request always carries
    // both the pending and the completed cursor.
    return
        Observable.zip(
            getCartRequestData(),
            getCompleteCartRequestData(),
            new Func2<Pair2<Long, Long>, Pair2<Long, Long>, Pair2<Pair2<Long, Long>, Pair2<Long, Long>>>() {
              @Override
              public Pair2<Pair2<Long, Long>, Pair2<Long, Long>> call(Pair2<Long, Long> longLongPair2, Pair2<Long, Long> longLongPair22) {
                return new Pair2<>(longLongPair2, longLongPair22);
              }
            }
        )
            .flatMap(
                new Func1<Pair2<Pair2<Long, Long>, Pair2<Long, Long>>, Observable<JalraTroResponse>>() {
                  @Override
                  public Observable<JalraTroResponse> call(Pair2<Pair2<Long, Long>, Pair2<Long, Long>> pair) {
                    return
                        mergeIxreVexPages(pair.first, pair.second);
                  }
                }
            )
            .map(
                new Func1<JalraTroResponse, List<IxreVex>>() {
                  @Override
                  public List<IxreVex> call(JalraTroResponse jalraTroResponse) {
                    // 本次加载到的购物车
                    List<IxreVex> returnData = new ArrayList<>();
                    // check loadNetworkSuc
                    boolean loadNetworkSuc =
                        (
                            jalraTroResponse != null
                                && jalraTroResponse.cartPacks != null
                                && !jalraTroResponse.cartPacks.isEmpty()
                        );
                    // Disabled carts from the response, handed along as selectedItems when exactly
                    // one enabled cart arrives.
                    List<IxreVex> cancelledCarts = new ArrayList<>();
                    // Carts whose status is 6 and either new to the store or changed from the
                    // stored rank; sent with the state snapshot.
                    List<IxreVex> sortMarkList = new ArrayList<>();
                    // update pending carts
                    if (loadNetworkSuc) {
                      // update cartPacks to local
                      Map<String, IxreVex> cartMap = new HashMap<>(); // clientOrderId -> pending Cart
                      Map<String, IxreVex> cartCodeMap = new HashMap<>(); // code -> pending Cart
                      {
                        List<String> ids = new ArrayList<>();
                        List<String> combinedIds = new ArrayList<>();

                        // Splits packs by enabled: enabled carts are returned and upserted,
                        // disabled ones are deleted from the store by combined id.
                        for (IxreVexData remoteCartEntity : jalraTroResponse.cartPacks) {
                          IxreVex newCart = remoteCartEntity.getCart();
                          newCart.cartData = remoteCartEntity;
                          newCart.cartItems = remoteCartEntity.getItems();
                          // pending cart -> update local
                          if (newCart.enabled) {
                            returnData.add(newCart);
                            ids.add(newCart.getProviderReferenceCode());
                            cartMap.put(newCart.clientId, newCart);
                            cartCodeMap.put(newCart.getProviderReferenceCode(), newCart);
                          } else {
                            // cancelled
                            cancelledCarts.add(newCart);
                            combinedIds.add(newCart.getCombinedId());
                          }
                        }
                        // ids holds only the codes of enabled carts, so only those stored rows are
                        // reconciled and only their Order rows are removed below.
                        List<Member> currentCartEntities = objectStore.queryFor(Member.class).where(DBIxreVexDao.Properties.orderCode.in(ids)).list();
                        List<Order> deliveryOrderEntities = objectStore.queryFor(Order.class).where(DBDeliveryOrderDao.Properties.deliveryCode.in(ids)).list();

                        objectStore.removeAll(deliveryOrderEntities);
                        objectStore.removeAllOf(Member.class, combinedIds);

                        // After this loop cartMap keeps only enabled carts with no stored row,
                        // because each matched key is removed.
                        for (Member cartEntity : currentCartEntities) {
                          IxreVex item = cartMap.get(cartEntity.getKey());
                          if (item != null) {
                            // track status change
                            if (item.getDeliveryStatus() == 6
                                && item.getDeliveryStatus() != cartEntity.getRank() // create sort mark
                                ) {
                              sortMarkList.add(item);
                            }
                            // already exist -> remove from map (rest of map is the add list)
                            cartMap.remove(cartEntity.getKey());
                            applyCartEntity(item, cartEntity);
                          }
                          // copy the stored verify state to the cart with the same code
                          IxreVex item2 = cartCodeMap.get(cartEntity.getAvatarUrl());
                          if (item2 != null) {
                            item2.setPendingConfirm(cartEntity.isVerified());
                          }
                        }
                        // create sort-mark for new carts with status 6
                        for (IxreVex cancelledCart : cartMap.values()) {
                          if (cancelledCart.getDeliveryStatus() == 6) {
                            sortMarkList.add(cancelledCart);
                          }
                        }
                        // Writes all enabled carts, including new ones, after the per-row fields
                        // have been copied over.
                        objectStore.updateAll(EntityMapper.layoutItemToEntity(returnData, false, EntityMapper.toIxreVexToEntity));
                      }
                    }
                    // remove stale deliverOrders
                    clearStaleDeliveryOrders();
                    // load local
                    if (loadNetworkSuc) {
                      // single cart: post it without reloading the list
                      if (returnData.size() == 1) {
                        CartSelection selection = new CartSelection();
                        selection.item = returnData.get(0);
                        selection.selectedItems = cancelledCarts;
                        bus.post(selection);

                      } else {
                        // reload cart list
                        returnData = loadLocalDeliveryCarts();
                        bus.post(CartSelection.ofItems(returnData));
                      }
                    }
                    AppLog.info("[TalraNo] sendDeliveryStateChange in [loadFromNetwork]");
                    // sortMarkList is empty rather than null when nothing loaded, so the snapshot
                    // then carries an empty list.
                    sendDeliveryStateChange(sortMarkList);

                    // store the page cursors for the next sync
                    if (jalraTroResponse != null) {
                      if (jalraTroResponse.cartPageResult != null) {
                        setCartRequestData(jalraTroResponse.cartPageResult.deliveryOrderVersion, jalraTroResponse.cartPageResult.serverId);
                      }
                      if (jalraTroResponse.orderPageResult != null) {
                        setCompleteCartRequestData(jalraTroResponse.orderPageResult.deliveryOrderVersion, jalraTroResponse.orderPageResult.serverId);
                      }
                    }

                    return returnData;
                  }
                }
            );
  }

  @Override
  public Observable<IxreVex> submitIxreVex(final IxreVex cartEntity, final CartValidationResult cartValidationResult) {
    // Sends through dataSource.rejectCart and shares handleCartResult with cancel, so a returned
    // status of 1 becomes 5 here as well.
    return NetworkUtils2.withAuthRetry(dataSource.rejectCart(cartEntity, cartValidationResult))
        .map(new Func1<CartPackResponse, IxreVex>() {
          @Override
          public IxreVex call(CartPackResponse res) {
            return handleCartResult(res);
          }
        });
  }

  @Override
  public Observable<IxreVex> confirmIxreVex(final IxreVex item, long verifyCode, final String reason) {
    // The mapping matches handleCartResult except that status 1 becomes 2 and the state change is
    // sent before the selection is posted.
    return NetworkUtils2.withAuthRetry(dataSource.confirmCart(item, verifyCode, reason))
        .map(new Func1<CartPackResponse, IxreVex>() {
          @Override
          public IxreVex call(CartPackResponse res) {
            IxreVex cart = res.cartPack.getCart();
            cart.cartData = res.cartPack;
            Member cartEntity = objectStore.queryFor(Member.class).where(DBIxreVexDao.Properties.clientId.eq(cart.clientId)).limit(1).unique();
            applyCartEntity(cart, cartEntity);
            if (cart.getDeliveryStatus() == 1) {
              cart.setDeliveryStatus(2);
            }
            objectStore.update(EntityMapper.toIxreVexToEntity.convert(cart, false));
            AppLog.info("[TalraNo] sendDeliveryStateChange in [confirmIxreVex]");
            sendDeliveryStateChange(null);
            bus.post(CartSelection.ofItem(cart));
            return cart;
          }
        });
  }

  @Override
  public Observable<IxreVex> updateIxreVex(final IxreVexData ixreVexData) {
    return NetworkUtils2.withAuthRetry(dataSource.updateCart(ixreVexData))
        .map(new Func1<CartPackResponse, IxreVex>() {
          @Override
          public IxreVex call(CartPackResponse res) {
            IxreVex item = res.cartPack.getCart();
            item.cartData = res.cartPack;
            Member cartEntity = objectStore.queryFor(Member.class).where(DBIxreVexDao.Properties.clientId.eq(item.clientId)).limit(1).unique();
            applyCartEntity(item, cartEntity);
            // Status 1 becomes 2. Status 3 becomes 7 only when the submitted delivery data already
            // asked for 7; any other status is saved as returned.
            if (item.getDeliveryStatus() == 1) {
              item.setDeliveryStatus(2);
            } else if (item.getDeliveryStatus() == 3) {
              if (ixreVexData.getDeliveryData().getDeliveryStatus() == 7) {
                item.setDeliveryStatus(7);
              }
            }
            objectStore.update(EntityMapper.toIxreVexToEntity.convert(item, false));
            bus.post(CartSelection.ofItem(item));
            AppLog.info("[TalraNo] sendDeliveryStateChange in [updateIxreVex]");
            sendDeliveryStateChange(null);
            return item;
          }
        });
  }

  /**
   * Fetches one page, then recurses while either side reports hasMore with a nonzero version. A
   * side that is finished is passed as null on the next request. The result is a single response
   * holding the packs from every page.
   */
  private Observable<JalraTroResponse> mergeIxreVexPages(final Pair2<Long, Long> request, final Pair2<Long, Long> finishRequest) {
    return dataSource.getCartsByVersion(request, finishRequest)
        .flatMap(
            new Func1<JalraTroResponse, Observable<JalraTroResponse>>() {
              @Override
              public Observable<JalraTroResponse> call(JalraTroResponse jalraTroResponse) {
                JalraTroResponse returnData;
                Pair2<Long, Long> nextRequest = null;
                Pair2<Long, Long> nextFinishRequest = null;
                if (jalraTroResponse != null) {
                  if (
                      jalraTroResponse.cartPageResult != null
                          && jalraTroResponse.cartPageResult.hasMore
                          && jalraTroResponse.cartPageResult.deliveryOrderVersion != 0
                      ) {
                    nextRequest = new Pair2<>(jalraTroResponse.cartPageResult.deliveryOrderVersion, jalraTroResponse.cartPageResult.serverId);
                  }
                  if (
                      jalraTroResponse.orderPageResult != null
                          && jalraTroResponse.orderPageResult.hasMore
                          && jalraTroResponse.orderPageResult.deliveryOrderVersion != 0
                      ) {
                    nextFinishRequest = new Pair2<>(jalraTroResponse.orderPageResult.deliveryOrderVersion, jalraTroResponse.orderPageResult.serverId);
                  }
                  // Order packs are appended into cartPacks so the caller sees one combined list;
                  // cartPacks is created first if the server omitted it.
                  if (jalraTroResponse.cartPacks == null) {
                    jalraTroResponse.cartPacks = new ArrayList<>();
                  }
                  if (jalraTroResponse.orderPacks != null) {
                    jalraTroResponse.cartPacks.addAll(jalraTroResponse.orderPacks);
                  }
                  if (nextRequest != null || nextFinishRequest != null) {
                    return Observable.zip(
                        Observable.just(jalraTroResponse),
                        mergeIxreVexPages(nextRequest, nextFinishRequest),
                        new Func2<JalraTroResponse, JalraTroResponse, JalraTroResponse>() {
                          @Override
                          public JalraTroResponse call(JalraTroResponse jalraTroResponse, JalraTroResponse jalraTroResponse2) {
                            JalraTroResponse returnData;
                            if (jalraTroResponse2 != null && jalraTroResponse2.cartPacks != null) {
                              returnData = jalraTroResponse2;
                              if (jalraTroResponse != null && jalraTroResponse.cartPacks != null) {
                                returnData.cartPacks.addAll(jalraTroResponse.cartPacks);
                              }
                            } else {
                              returnData = jalraTroResponse;
                            }
                            return returnData;
                          }
                        }
                    );
                  }
                  return Observable.just(jalraTroResponse);
                }
                // A null response is passed on as a null item instead of an error. The map in
                // loadDeliveryCarts handles this through the jalraTroResponse != null checks.
                returnData = null;
                return Observable.just(returnData);
              }
            }
        );
  }

  /**
   * Deferred until subscription. On a read failure it logs and emits null instead of an error.
   */
  private Observable<Pair2<Long, Long>> getCartRequestData() {
    return Observable.fromCallable(
        new Callable<Pair2<Long, Long>>() {
          @Override
          public Pair2<Long, Long> call() {
            try {
              long version = lookupTaxAmount("DATA_VERSION_DELIVERY_CART_VERSION");
              long lastId = lookupTaxAmount("DATA_VERSION_DELIVERY_CART_LAST_ID");
              return new Pair2<>(version, lastId);
            } catch (Exception e) {
              AppLog.warning("getCartRequestData " + e.getMessage());
            }
            return null;
          }
        }
    );
  }

  /**
   * Same as getCartRequestData but for the completed-order cursor.
   */
  private Observable<Pair2<Long, Long>> getCompleteCartRequestData() {
    return Observable.fromCallable(
        new Callable<Pair2<Long, Long>>() {
          @Override
          public Pair2<Long, Long> call() {
            try {
              long version = lookupTaxAmount("DATA_VERSION_DELIVERY_COMPLETE_CART_VERSION");
              long lastId = lookupTaxAmount("DATA_VERSION_DELIVERY_COMPLETE_CART_LAST_ID");
              return new Pair2<>(version, lastId);
            } catch (Exception e) {
              AppLog.warning("getCartRequestData " + e.getMessage());
            }
            return null;
          }
        }
    );
  }

  /**
   * Stored rows with delivery status 1; their count becomes the snapshot's pending count.
   */
  private Observable<List<Member>> getPendingCartEntities() {
    return Observable.fromCallable(
        new Callable<List<Member>>() {
          @Override
          public List<Member> call() {
            return objectStore.queryFor(Member.class).where(DBIxreVexDao.Properties.deliveryStatus.eq(1)).list();
          }
        }
    );
  }

  /**
   * Every stored cart, ordered by ascending addTime and converted back to IxreVex objects.
   */
  private List<IxreVex> loadLocalDeliveryCarts() {
    return EntityMapper.layoutItemToEntity(
        objectStore.queryFor(Member.class).orderAsc(DBIxreVexDao.Properties.addTime).list(),
        false, EntityMapper.toIxreVexFromEntity);
  }

  @Override
  public Observable<CartStateSnapshot> observeDeliveryState() {
    // Bridges bus posts into an Observable. LATEST backpressure keeps only the newest snapshot for
    // a slow subscriber, and unsubscribing removes the bus subscription. Bus errors and completion
    // are ignored, so this stream does not end on its own.
    return Observable.create(
        new Action1<Emitter<CartStateSnapshot>>() {
          @Override
          public void call(final Emitter<CartStateSnapshot> emitter) {
            final Subscription subscription = bus.subscribe(
                CartStateSnapshot.class,
                new Subscriber<CartStateSnapshot>() {
                  @Override
                  public void onCompleted() {

                  }

                  @Override
                  public void onError(Throwable e) {

                  }

                  @Override
                  public void onNext(CartStateSnapshot state) {
                    emitter.onNext(state);
                  }
                }
            );
            emitter.setCancellation(
                new Cancellable() {
                  @Override
                  public void cancel() throws Exception {
                    bus.unsubscribe(CartStateSnapshot.class, subscription);
                  }
                }
            );
          }
        }
        , Emitter.BackpressureMode.LATEST
    );
  }

  @Override
  public void sendDeliveryStateChange(final List<IxreVex> cancelledCarts) {
    getPendingCartEntities()
        .subscribe(
            new Subscriber<List<Member>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onNext(List<Member> pendingCartEntityList) {
                int unSeenCartCount = 0;
                for (Member cartEntity : pendingCartEntityList) {
                  if (!cartEntity.isValid()) {
                    unSeenCartCount++;
                  }
                }
                CartStateSnapshot state = new CartStateSnapshot(pendingCartEntityList.size(), unSeenCartCount, cancelledCarts);
                AppLog.info("[TalraNo] send DeliveryState numberOfPendingOrder " + state.pendingOrderCount + " unSeenCartCount " + unSeenCartCount + " cancelCarts " + (cancelledCarts != null ? cancelledCarts.size() : 0));

                bus.post(state);
              }
            }
        );
  }

  @Override
  public Observable<BaseResponse2> getDeliveryStatus() {
    // Passes the refresh response through unchanged; nothing is written locally.
    return NetworkUtils2.withAuthRetry(this.dataSource.refreshCart());
  }

  @Override
  public Observable<List<IxreVex>> getLocalDeliveryCarts() {
    // Defers the store read until subscription, so the caller chooses the thread.
    return Observable.fromCallable(
        new Callable<List<IxreVex>>() {
          @Override
          public List<IxreVex> call() {
            return loadLocalDeliveryCarts();
          }
        }
    );
  }

  @Override
  public Observable<Boolean> localUpdateIxreVex(final IxreVex item, final boolean isCart) {
    return Observable.fromCallable(
        new Callable<Boolean>() {
          @Override
          public Boolean call() {
            objectStore.update(EntityMapper.toIxreVexToEntity.convert(item, false));
            if (isCart) {
              AppLog.info("[TalraNo] sendDeliveryStateChange in [localUpdateIxreVex]");
              sendDeliveryStateChange(null);
              bus.post(CartSelection.ofItem(item));
            }

            return true;
          }
        }
    );
  }

  @Override
  public Observable<IxreVex> fetchIxreVex(String id) {
    // Prefers the cart pack and falls back to the order pack only when no cart came from it. If
    // neither is present it emits null and posts nothing.
    return dataSource.getCartDetail(id).map(
        new Func1<PackPairResponse, IxreVex>() {
          @Override
          public IxreVex call(PackPairResponse companion) {
            IxreVex cart = null;
            if (companion != null) {
              // from the cart pack
              if (companion.cartPack != null) {
                cart = companion.cartPack.getCart();
                cart.cartData = companion.cartPack;
                cart.cartItems = companion.cartPack.getItems();
              }

              if (cart == null) {
                // from the order pack
                if (companion.orderPack != null) {
                  cart = companion.orderPack.getCart();
                  cart.cartData = companion.orderPack;
                  cart.cartItems = companion.orderPack.getItems();
                }
              }
            }
            if (cart != null) {
              bus.post(CartSelection.ofItem(cart));
            }

            return cart;
          }
        }
    );
  }

}
