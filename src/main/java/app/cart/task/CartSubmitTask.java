/*
 * Turns the staging cart into a saved cart record and emits a CartGroup holding the saved carts,
 * the new record and the record as it was before the change. With no target cart id, a new cart is
 * built from the setter values. A target equal to the staging cart's own id, with items in hand,
 * is merged in memory. Any other target is loaded from the repository, applied onto the staging
 * cart and repriced first. Each path that finds a cart ends in submitCart, which resets and
 * reprices the staging cart, saves through the shared UpdateCartTask and posts a copy to the
 * cache.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.cart.pricing.ExtraFeeAmount;
import app.cart3.CartRepository;
import app.common.table.TableRecord;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.member.model.CartMemberData;
import app.model.holder.CartHolder;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.task.ProvidedTask;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartExtraFee;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartGroup;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DeliveryProvider;
import com.ixtefen.android.ocha.domain.interactor.enumdata.DineType;

import app.grid.model.StagingMenuData;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CartSubmitTask extends ProvidedTask<CartGroup> {
  private final StagingCart cart;
  private final CartTotalsUseCase orderSubmitter;
  private final StagingMenuData cartPricer;
  private final CartRepository cartRepository;

  /**
   * Order details set through the fluent setters. tableNumber, dineType, provider, customerCount,
   * note, customerName, member and serviceType are read only when a new cart is built. table and
   * cartClientId choose the staged table and the submit path.
   */
  private int tableNumber;
  private DineType dineType;
  private int provider;
  private int customerCount;
  private String note;
  private String customerName;
  private String cartClientId;
  private TableRecord table;
  private CartMemberData member;
  private int serviceType;

  /**
   * Shared with submitCart, which sets its carts and builds its stream directly, so the save runs
   * inside this task's stream rather than as a separate execution.
   */
  final UpdateCartTask cartListTask;

  public CartSubmitTask(
      EventBus eventBus,
      BackgroundExecutor backgroundExecutor,
      SchedulerProvider schedulerProvider,
      StagingCart stagingCart,
      UpdateCartTask updateCartTask,

      CartRepository cartRepository,
      CartTotalsUseCase orderSubmitter,

      StagingMenuData cartPricer
  ) {
    super(eventBus, backgroundExecutor, schedulerProvider);
    this.cart = stagingCart;
    this.cartListTask = updateCartTask;
    this.cartRepository = cartRepository;
    this.orderSubmitter = orderSubmitter;
    this.cartPricer = cartPricer;
  }


  @Override
  protected Observable<CartGroup> buildObservable() {
    // A table set on this task overrides the staged table before either path applies it.
    if (table != null) {
      cart.stagingTable = table;
    }
    // No target cart: a new record is built, and the CartGroup's old cart is null.
    if (StringUtils.isEmpty(cartClientId)) {
      cart.applyStagingTable();
      Cart newCart = buildCart(cart);
      return submitCart(newCart, null);
    } else {
      // With items (saved or staged) on the cart in hand when it is that cart, the stored cart is not
      // reloaded; the in-memory cart, with the items removed from it, is used as both the old and the
      // merged state. Items staged on another cart (a new one saved onto a bill) merge into the stored one.
      List<CartItem> newItems = cart.stagingItems;
      if (cartClientId.equals(cart.clientId) && (newItems != null && !newItems.isEmpty() || cart.cartItems != null && !cart.cartItems.isEmpty())) {
        // The copy is taken before applyStagingTable and buildCart, so it keeps the state from
        // before this submit.
        final Cart oldCart = new Cart(cart);
        cart.applyStagingTable();
        Cart mergedCart = buildCart(cart);
        mergedCart.note = cart.newNote != null ? cart.newNote : cart.note;
        if (!StringUtils.isEmpty(cart.newCustomerCount)) {
          mergedCart.customerCount = Integer.parseInt(cart.newCustomerCount);
        }
        return submitCart(mergedCart, oldCart);
      } else {
        // Otherwise the stored cart is loaded and recomputed first, so fee, discount and total
        // changes still get submitted.
        return cartRepository.getCart(cartClientId)
            .flatMap(new Func1<Cart, Observable<CartGroup>>() {
          @Override
          public Observable<CartGroup> call(final Cart cartSource) {
            if (cartSource != null) {
              // The stored cart is copied before applyCart merges it into the staging cart, so
              // oldCart keeps the stored state.
              final Cart oldCart =  new Cart(cartSource);
              cart.applyCart(cartSource, cartPricer);
              cart.applyStagingTable();
              // Pricing runs on the merged staging cart before buildCart, so buildCart reads the
              // repriced cart, including the totalDisplay it copies into totalPrice. take(1) keeps
              // only the first priced result.
              orderSubmitter.setStagingCart(cart);
              Observable<CartGroup> cartGroupObs = orderSubmitter.buildObservable()
                  .take(1)
                  .concatMap(new Func1<StagingCart, Observable<CartGroup>>() {
                    @Override
                    public Observable<CartGroup> call(StagingCart s) {
                      Cart newCart = buildCart(cart);
                      return submitCart(newCart, oldCart);
                    }
                  });
              return cartGroupObs;
            } else {
              // A missing stored cart emits a single null group; nothing is saved and the staging
              // cart is not reset.
              return Observable.just(null);
            }
          }
        });
      }
    }
  }

  /**
   * newCart must be built before this call, because cart.reset() runs first and the pricing and
   * cache posts all see the reset cart. setCarts also puts the shared update task back into
   * replace mode.
   */
  private Observable<CartGroup> submitCart(final Cart newCart, final Cart oldCart) {
    //reset here
    cart.reset();
    newCart.setStatus(1);
    cartListTask.setCarts(Collections.singletonList(newCart));

    orderSubmitter.setStagingCart(cart);

    return orderSubmitter.buildObservable()
        .take(1)
        .flatMap(new Func1<StagingCart, Observable<CartGroup>>() {
          @Override
          public Observable<CartGroup> call(StagingCart stagingCart) {
              // Once pricing emits, the save runs and the saved list is paired with newCart and
              // oldCart. Both streams take one result, so one group is emitted.
              return cartListTask.buildObservable().map(new Func1<List<Cart>, CartGroup>() {
                @Override
                public CartGroup call(List<Cart> carts) {
                  return new CartGroup(carts, newCart, oldCart);
                }
              });
          }
        })
        .doOnError(new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // On error the staging cart copy is still posted to the cache, and the error continues
            // downstream.
            getCache().post(new CartHolder(new StagingCart(cart)));
          }
        }).doOnNext(new Action1<CartGroup>() {
          @Override
          public void call(CartGroup cartGroup) {
            getCache().post(new CartHolder(new StagingCart(cart)));
          }
        });


  }

  /**
   * Builds the record to save from the staging cart: saved plus staged items, staged extra fees
   * merged over the saved ones, applied fee amounts, cart ids, item sequence and the total. For
   * example, saved fee A with clientId c1 plus staged A' and B gives A' with clientId c1 and B,
   * with A dropped.
   */
  private Cart buildCart(StagingCart cart) {
    Cart newRecord = new Cart(cart);
    if (cart.stagingItems != null && !cart.stagingItems.isEmpty()) {
      newRecord.cartItems.addAll(cart.stagingItems);
    }
    Map<String, BigDecimal> cartExtraFees = new HashMap<>();

    List<ExtraFeeAmount> extraFeeAmounts = cart.extraFeeAppliedList;
    if(extraFeeAmounts != null && !extraFeeAmounts.isEmpty()){
      for(ExtraFeeAmount extraFeeAmount : cart.extraFeeAppliedList){
        cartExtraFees.put(extraFeeAmount.getExtraFee().extraFeeId, extraFeeAmount.getAmount());
      }
    }
    List<CartExtraFee> stagingExtraFees = cart.stagingExtraFees;
    if(stagingExtraFees != null && !stagingExtraFees.isEmpty()){
      Map<String, CartExtraFee> newCartExtraFeeList = new HashMap<>();
      for(CartExtraFee extraFees : newRecord.cartSets){
        newCartExtraFeeList.put(extraFees.extraFeeId, extraFees);
      }
      for(CartExtraFee extraFee : cart.stagingExtraFees){
        // A staged fee that replaces a saved one takes over the saved fee's clientId, so the
        // record keeps that id.
        if(newCartExtraFeeList.get(extraFee.extraFeeId) != null){
          String clientId = newCartExtraFeeList.get(extraFee.extraFeeId).clientId;
          newRecord.cartSets.remove(newCartExtraFeeList.get(extraFee.extraFeeId));
          extraFee.clientId = clientId;
        }
        newRecord.cartSets.add(extraFee);
      }
    }
    // Every fee in the result whose id has an applied amount gets that amount as its value; the
    // others keep their value.
    for(CartExtraFee  cartExtraFee: newRecord.cartSets){
      if(cartExtraFees.get(cartExtraFee.extraFeeId)!=null){
        cartExtraFee.value = cartExtraFees.get(cartExtraFee.extraFeeId);
      }
    }

    if (newRecord.cartItems != null) {
      // Items are numbered from 1 in list order, so three items get sequences 1, 2 and 3.
      int i = 1;
      for (CartItem item : newRecord.cartItems) {
        item.cartId = newRecord.clientId;
        item.sequence = i++;
      }
      for (CartDiscount discount : newRecord.subItems) {
        discount.cartId = newRecord.clientId;
      }

      for (CartExtraFee fee : newRecord.cartSets) {
        fee.cartCid = newRecord.clientId;
      }
    }

    // To update total price
    newRecord.totalPrice = cart.totalDisplay;

    // A new cart takes its order details from the setters, stamped with the time in seconds, and a
    // member set on the task wins over the staged member. An existing cart takes only the staged
    // note, customer count and member, each only when present.
    if (StringUtils.isEmpty(cartClientId)) {
      if (dineType != null) {
        newRecord.dineType = dineType.id;
      }
      newRecord.provider = provider;
      newRecord.clientTime = TimeUtils.nowSeconds();
      newRecord.tableNumber = tableNumber;
      newRecord.customerCount = customerCount;
      newRecord.name = customerName;
      newRecord.note = note;

      newRecord.member = member == null ? cart.stagingMember : member;
      newRecord.setQueueNumber(serviceType);
    } else {
      newRecord.note = cart.newNote != null ? cart.newNote: cart.note;
      if (!StringUtils.isEmpty(cart.newCustomerCount)) {
        newRecord.customerCount = Integer.parseInt(cart.newCustomerCount);
      }
      if (cart.stagingMember != null) {
        newRecord.member = cart.stagingMember;
      }

    }
  return newRecord;
  }

  /**
   * Puts the setter values back to defaults: no table, no dine type, the not-applicable provider
   * and no target cart. The next run then builds a new cart unless setCartClientId is called
   * again.
   */
  public void reset() {
    tableNumber = 0;
    dineType = DineType.DINE_NA;
    provider = DeliveryProvider.DELIVERY_PROVIDER_NA.id;
    customerCount = 0;
    note = null;
    customerName = null;
    serviceType = 0;
    cartClientId = null;
    table = null;
    member = null;
  }


  /**
   * Each setter returns this, so calls can be chained before the task runs.
   */
  public CartSubmitTask setServiceType(int serviceType) {
    this.serviceType = serviceType;
    return this;
  }

  public CartSubmitTask setTable(TableRecord table) {
    this.table = table;
    return this;
  }

  public CartSubmitTask setTableNumber(int tableNumber) {
    this.tableNumber = tableNumber;
    return this;
  }

  public CartSubmitTask setCartClientId(String cartClientId) {
    this.cartClientId = cartClientId;
    return this;
  }

  public CartSubmitTask setMember(CartMemberData memberRecord) {
    this.member = memberRecord;
    return this;
  }

  public CartSubmitTask setCustomerCount(int customerCount) {
    this.customerCount = customerCount;
    return this;
  }

  public CartSubmitTask setCustomerName(String customerName) {
    this.customerName = customerName;
    return this;
  }

  public CartSubmitTask setProvider(int provider) {
    this.provider = provider;
    return this;
  }

  public CartSubmitTask setDineType(DineType dineType) {
    this.dineType = dineType;
    return this;
  }

  public CartSubmitTask setNote(String note) {
    this.note = note;
    return this;
  }
}
