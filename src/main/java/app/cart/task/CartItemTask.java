/*
 * Produces the cart item an editor works on: an existing line found by client id, or a fresh item
 * of quantity one. Without a group id, the found item only gets its modifier options' sets filled
 * in. With a group id, the catalog item with that id is looked up, first in the in-memory menu
 * list and then in the repository, and its fields are written onto the cart item. The group id is
 * read when buildObservable runs, while the item id is read only when the stream is subscribed.
 */
package app.cart.task;

import app.cashdrawer.api.CashDrawerApi;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.item.Item;
import app.grid.model.StagingMenuData;
import app.model.modifier.ItemModifierLink;
import app.model.modifier.ModifierSet;
import app.modifier.ItemModifierManager;
import app.report.StringUtils;
import app.task.BaseTask;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.ModifierOption;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * If itemClientId is blank, create new cart item.
 * <p>
 * Else find exist item from cartItems, If can't find, find exist item in stagingItems.
 */
public class CartItemTask extends BaseTask<CartItem> {

  private final CashDrawerApi itemRepository;
  private final ItemModifierManager modifierSetRepository;
  private final StagingCart cart;
  private final StagingMenuData itemListSource;

  private String itemClientId;
  private String groupClientId;

  protected CartItemTask(StagingCart cart, CashDrawerApi itemRepository, ItemModifierManager modifierSetRepository, StagingMenuData itemListSource, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(backgroundExecutor, schedulerProvider);
    this.itemRepository = itemRepository;
    this.cart = cart;
    this.modifierSetRepository = modifierSetRepository;
    this.itemListSource = itemListSource;
  }

  /**
   * Linear scan that returns the first item whose clientId equals the given id, or null for a null
   * list or no match.
   */
  private CartItem findItemByClientId(String clientId, List<CartItem> list) {
    if (list != null) {
      for (CartItem item : list) {
        if (item.clientId.equals(clientId)) {
          return item;
        }
      }
    }
    return null;
  }

  /**
   * A blank itemClientId means a new item. Otherwise cartItems is searched before stagingItems, so
   * an id present in both resolves to the cartItems entry, and the result is null when neither
   * list holds it.
   */
  private CartItem findOrCreateItem() {
    CartItem cartItem;
    if (StringUtils.isEmpty(itemClientId)) {
      cartItem = new CartItem();
      cartItem.quantity = 1;
    } else {
      cartItem = findItemByClientId(itemClientId, cart.cartItems);
      if (cartItem == null) {
        cartItem = findItemByClientId(itemClientId, cart.stagingItems);
      }
    }
    return cartItem;
  }

  public void setItemClientId(String itemClientId) {
    this.itemClientId = itemClientId;
  }

  /**
   * Fills in an option's modifierSet from the repository only when the set id is known and the set
   * is still missing; options that already have a set, or lack an id, are left alone. A null item
   * or an empty option list returns early.
   */
  private void resolveModifierOptions(CartItem cartItem) {
    if (cartItem == null) {
      return;
    }
    if (cartItem.modifierOptionList == null || cartItem.modifierOptionList.size() < 1) {
      return;
    }
    for (ModifierOption modifierOption : cartItem.modifierOptionList) {
      if (modifierOption.modSetClientId != null && modifierOption.modifierSet == null) {
        modifierOption.modifierSet = modifierSetRepository.getModifierSet(modifierOption.modSetClientId);
      }
    }

    if (cartItem.item != null) {
      sortModifierSets(cartItem.item);
    }
  }

  /**
   * Collects the item's enabled and active modifier sets, sorted by sequence.
   */
  private void sortModifierSets(Item item) {
    if (item == null) {
      return;
    }
    if (item.modSets == null || item.modSets.size() < 1) {
      return;
    }

    // Links that are disabled or inactive, or whose set id the repository cannot resolve, are
    // dropped. With null or empty modSets the method has already returned, leaving modOptions
    // untouched.
    List<ModifierSet> resolvedModSets = new ArrayList<>();
    for (ItemModifierLink srcModifierSet : item.modSets) {
      if (srcModifierSet.enabled && srcModifierSet.isActive) {
        ModifierSet modifierSet = modifierSetRepository.getModifierSet(srcModifierSet.modSetClientId);
        if (modifierSet != null) {
          resolvedModSets.add(modifierSet);
        }
      }
    }

    // Sorts ascending by sequence. Collections.sort is stable, so sequences 3, 1, 3 come out as 1,
    // 3, 3, with the two 3s in their link order.
    Collections.sort(resolvedModSets, new Comparator<ModifierSet>() {
      @Override
      public int compare(ModifierSet lhs, ModifierSet rhs) {
        if (lhs.sequence < rhs.sequence) {
          return -1;
        } else if (lhs.sequence > rhs.sequence) {
          return 1;
        }
        return 0;
      }
    });
    // Replaces modOptions outright on each call, so a repeated call rebuilds the list from
    // modSets.
    item.modOptions = resolvedModSets;
  }

  @Override
  protected Observable<CartItem> buildObservable() {
    if (StringUtils.isEmpty(groupClientId)) {
      // fromCallable defers the lookup until subscription, so an item added to the cart after
      // building but before subscribing is still found.
      return Observable.fromCallable(new Callable<CartItem>() {
        @Override
        public CartItem call() throws Exception {
          CartItem cartItem = findOrCreateItem();
          resolveModifierOptions(cartItem);
          return cartItem;
        }
      });
    } else {
      // Copied into a final local for the anonymous classes. This also fixes the group id at build
      // time, so a later setGroupClientId does not affect this stream.
      final String groupId = groupClientId;
      // The menu list reference is captured now, but the search loop runs only when the stream is
      // subscribed.
      return Observable.just(itemListSource.items)
          .concatMap(new Func1<List<Item>, Observable<Item>>() {
            @Override
            public Observable<Item> call(List<Item> items) {
              for (Item item : items) {
                if (groupId.equals(item.clientId)) {
                  // Emits item.copy() rather than the menu list's own object; the emitted object
                  // is the one later passed to sortModifierSets, which writes its modOptions.
                  return Observable.just(item.copy());
                }
              }
              // The repository is queried only when no menu item matches.
              return itemRepository.getById(groupId);
            }
          })
          .map(new Func1<Item, CartItem>() {
            @Override
            public CartItem call(Item item) {
              // Looked up or created the same way as in the other branch, then given the catalog
              // item's id, type and category.
              CartItem cartItem = findOrCreateItem();
              if (item != null) {
                cartItem.item = item;
                cartItem.itemId = item.clientId;
                cartItem.cartItemType = item.itemType;
                cartItem.categoryId = item.categoryId;
                sortModifierSets(item);
              }
              return cartItem;
            }
          });
    }
  }

  public void setGroupClientId(String groupId) {
    this.groupClientId = groupId;
  }
}
