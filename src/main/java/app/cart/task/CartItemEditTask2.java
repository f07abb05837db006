/*
 * Stages the edit of one cart item. It drops the item's discounts, removes the matching pending
 * staged item, and disables the matching saved item while copying over the new quantities. The
 * item and an optional modifier are set before the task runs, and the cart is marked dirty each
 * time.
 */
package app.cart.task;

import app.cart.pricing.CartTotalsUseCase;
import app.eventbinding.EventBus;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import cartdiscount.DiscountHelper;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDiscount;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.cart.model.StagingCart;

import java.util.List;

import rx.Observable;

public class CartItemEditTask2 extends BaseCartTask {
  private CartItem item;
  private CartAddOn modifier;


  @Override
  protected Observable<StagingCart> buildObservable() {
    return super.buildObservable().take(1);
  }

  @Override
  protected void prepareCart(StagingCart cart) {
    // Discounts tied to the item are removed first; a null list from the helper means there are
    // none to remove.
    List<CartDiscount> discountsToRemove = DiscountHelper.getItemDiscounts(cart, this.item);
    if (discountsToRemove != null) {
      for (CartDiscount discount: discountsToRemove) {
        DiscountHelper.removeItemDiscount(cart, discount, this.item);
      }
    }
    applyItemChange(this.item, cart.stagingItems, true);
    applyItemChange(this.item, cart.cartItems, false);
    cart.dirty = true;
  }

  /**
   * Finds the first enabled entry in the list with the same clientId as the changed item. With
   * remove set, it drops that entry. Otherwise it disables the entry, copies quantity and
   * returnedQuantity from the changed item and resets weight to initialWeight. A null list or null
   * item leaves the list as it is.
   */
  private void applyItemChange(CartItem goChangedItem, List<CartItem> list, boolean remove) {
    if (list != null) {
      if (goChangedItem != null) {
        for (CartItem item : list) {

          if (item.clientId.equals(goChangedItem.clientId) && item.enabled) {
            if (remove) {
              // Removal inside the for-each loop happens at most once, with break right after it,
              // so iteration never continues past the removal.
              list.remove(item);
              break;
            } else {
              item.enabled = false;
              item.quantity = goChangedItem.quantity;
              item.returnedQuantity = goChangedItem.returnedQuantity;
              item.weight = item.initialWeight;
              if (modifier != null) {
                //remove the duplicate comment.
                if (cart.comments != null && !cart.comments.isEmpty()) {
                  for (CartAddOn comment : cart.comments) {
                    if (comment.objectId.equals(modifier.objectId)) {
                      cart.comments.remove(comment);
                      break;
                    }
                  }
                }
                cart.addComment(modifier);
              }
              break;
            }
          }
        }
      }

    }

  }

  public CartItemEditTask2(EventBus eventBus,
                           StagingCart cart,
                           CartTotalsUseCase orderSubmitter,
                           BackgroundExecutor backgroundExecutor,
                           SchedulerProvider schedulerProvider) {
    super(eventBus, cart, orderSubmitter, backgroundExecutor, schedulerProvider);
  }

  public void setModifier(CartAddOn modifier) {
    this.modifier = modifier;
  }

  public void setItem(CartItem item) {
    this.item = item;
  }


}
