/*
 * Replaces one item of a staging cart, matched by clientId, rebuilds that item's discounts, and
 * records return, delete or reduce-weight changes in the cart's comments. Callers set the item,
 * the extra discounts and the object change through the setters before the task runs, and
 * prepareCart then works on the cart it is given. Discount work happens only when the item was
 * found and replaced. The object change is handled whether or not a replacement happened.
 * buildObservable keeps only the first cart the base stream emits.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.model.discount.Discount;
import cartdiscount.DiscountHelper;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;

import java.math.BigDecimal;
import java.util.List;

import rx.Observable;

/**
 * Apply a change of {@link CartItem} to {@link StagingCart}
 */
public class ApplyStagingChangeUsecase extends BaseCartTask {
  /**
   * Its clientId selects the entry to replace, so it must be non-null whenever either cart list
   * has entries.
   */
  private CartItem targetItem;
  /**
   * Added to the replaced item after its existing item discounts are removed; null adds nothing.
   */
  private List<Discount> extraDiscounts;
  /**
   * Matched against cart.comments by objectId and objectAction; null skips all comment handling.
   */
  private CartAddOn objectChange;

  /**
   * Staging items are searched first, and cartItems only when they have no match, because of the
   * short-circuit ||. At most one list changes, and a null cart returns false.
   */
  private boolean replaceInCart(StagingCart cart, CartItem targetItem) {
    if (cart != null) {
      if (replaceItemByClientId(cart.stagingItems, targetItem)
          || replaceItemByClientId(cart.cartItems, targetItem)) {
        return true;
      }
    }

    return false;
  }

  private boolean replaceItemByClientId(List<CartItem> items, CartItem targetItem) {
    if (items != null) {
      int index = -1;

      // The loop does not break, so with duplicates the last match wins: clientIds [a, b, a] with
      // target a replace index 2.
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).clientId.equals(targetItem.clientId)) {
          index = i;
        }
      }

      if (index >= 0) {
        items.set(index, targetItem);
      }

      return index >= 0;
    }

    return false;
  }

  @Override
  protected Observable<StagingCart> buildObservable() {
    return super.buildObservable().take(1);
  }

  @Override
  protected void prepareCart(StagingCart cart) {
    // A false result leaves the item's discounts as they are, and the object change below still
    // runs.
    if (replaceInCart(cart, targetItem)) {
      // remove
      if (targetItem.percentageDiscountUsages != null) {
        List<CartDiscount> itemDiscounts = DiscountHelper.getItemDiscounts(cart, targetItem);

        for (CartDiscount itemDiscount : itemDiscounts) {
          DiscountHelper.removeItemDiscount(cart, itemDiscount, targetItem);
        }
      }

      // add
      if (extraDiscounts != null) {
        for (Discount itemDiscount : extraDiscounts) {
          DiscountHelper.addDiscountToItem(cart, itemDiscount, targetItem);
        }
      }
      // dirty is set only after a replacement, so an unmatched item leaves the flag unchanged
      // here.
      cart.dirty = true;
    }
    // Only return, delete and reduce-weight actions are recorded as object changes; any other
    // action, or a null change, leaves the comments alone.
    if (objectChange != null && (objectChange.objectAction == CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id ||
        objectChange.objectAction == CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id || objectChange.objectAction == CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id)) {
      // an existing change for the same object is updated in place; otherwise a non-zero change is appended
      if (cart.comments != null && !cart.comments.isEmpty()) {
        // Every path that removes an entry returns at once, so iteration never continues over the
        // changed list.
        for (CartAddOn cartAddOn : cart.comments) {
          if (cartAddOn.objectId.equals(objectChange.objectId) && cartAddOn.objectAction.equals(objectChange.objectAction)) {
            // A return change only merges into an entry still pending sync; otherwise the loop
            // goes on and may append a second entry at the end.
            if (objectChange.objectAction == CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id) {
              if (cartAddOn.pendingSync) {
                // compareTo treats 0 and 0.00 alike, so any zero-valued quantity removes the
                // pending entry.
                if (objectChange.quantity.compareTo(BigDecimal.ZERO) == 0) {
                  cart.comments.remove(cartAddOn);
                } else {
                  cartAddOn.quantity = objectChange.quantity;
                }
                return;
              }
            } else {
              if (objectChange.quantity.compareTo(BigDecimal.ZERO) == 0) {
                cart.comments.remove(cartAddOn);
              } else if (objectChange.objectAction == CartObjectActionType.CART_OBJECT_ACTION_REDUCE_WEIGHT.id) {
                cartAddOn.quantity = objectChange.quantity;
                if (cartAddOn.quantity.equals(BigDecimal.ZERO)) {
                  cart.comments.remove(cartAddOn);
                }
              } else {
                cartAddOn.quantity = objectChange.quantity;
              }
              return;
            }
          }
        }
      }
      // Reached when no entry matched; a zero change with nothing to update is dropped rather than
      // stored.
      if (objectChange.quantity.compareTo(BigDecimal.ZERO) != 0) {
        cart.addComment(objectChange);
        cart.dirty = true;
      }
    }
  }

  public ApplyStagingChangeUsecase(EventBus eventBus, StagingCart stagingCart, CartTotalsUseCase cartTotalsUseCase, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
    super(eventBus, stagingCart, cartTotalsUseCase, backgroundExecutor, schedulerProvider);
  }

  public void setItem(CartItem item) {
    this.targetItem = item;
  }

  public void setExtraDiscounts(List<Discount> discounts) {
    this.extraDiscounts = discounts;
  }

  public void setObjectChange(CartAddOn objectChange) {
    this.objectChange = objectChange;
  }
}
