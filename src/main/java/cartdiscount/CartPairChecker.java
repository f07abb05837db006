/*
 * Compares a previous and a current cart and builds a PrintCartDiff holding the items added,
 * removed and returned, plus any table, customer count and note change. It also finalizes a cart
 * deletion. diff keys the previous cart's items by clientId and then walks the current items
 * against that map. It changes the current cart's item objects in place (quantity, enabled), and
 * most entries in the result lists are those same objects. finalizeCartDeletion rolls back pending
 * returns, drops delete-item add-ons and appends one delete-cart add-on per item.
 */
package cartdiscount;

import app.common.table.TableRecord;
import app.report.SessionState;
import app.report.StringUtils;
import app.report.TimeUtils;
import app.util.Pair2;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartAddOn;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartItem;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectActionType;
import com.ixtefen.android.ocha.domain.interactor.enumdata.CartObjectType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartPairChecker {
  public static PrintCartDiff diff(Cart lastShoopingCart, Cart shoopingCart) {
    PrintCartDiff diff = new PrintCartDiff();

    ///case 1: disabled
    if (!shoopingCart.enabled) {
      // A disabled current cart reports every item that has an itemId as removed; the previous
      // cart is not consulted.
      if (shoopingCart.cartItems != null) {
        for (CartItem shoppingCartItem : shoopingCart.cartItems) {
          if (!StringUtils.isEmpty(shoppingCartItem.itemId)) {
            // An item with returns is reported twice: as a copy in returnedItems and as a copy
            // with returnedQuantity zeroed in removedItems. The object in the cart is also
            // disabled.
            if (shoppingCartItem.returnedQuantity > 0) {
              shoppingCartItem.enabled = false;
              CartItem returningItem = new CartItem(shoppingCartItem);
              diff.returnedItems.add(returningItem);

              //remove the item
              CartItem disablingItem = new CartItem(shoppingCartItem);
              disablingItem.returnedQuantity = 0;
              diff.removedItems.add(disablingItem);
            } else {
              shoppingCartItem.enabled = false;
              diff.removedItems.add(shoppingCartItem);
            }
          }
        }
      }
      return diff;
    }

    ///case 2: cart cleared
    if (lastShoopingCart == null) {
      diff.cartCleared = true;
      return diff;
    }


    ///case3: comparing table
    if (shoopingCart.isVirtualTable() && lastShoopingCart.isVirtualTable()){
      TableRecord lastTableRecord = lastShoopingCart.getActiveTableOrder();
      TableRecord currentTableRecord = shoopingCart.getActiveTableOrder();

      if (!lastTableRecord.tableClientId.equals(currentTableRecord.tableClientId)) {
        diff.tableChange = new Pair2<>(
            lastTableRecord.areaName + " - " + lastTableRecord.tableName,
            currentTableRecord.areaName + " - " + currentTableRecord.tableName);
      }
    }
    /// just a normal table
    else {
      //prepare to update table
      if (shoopingCart.tableNumber != 0 && lastShoopingCart.tableNumber != 0 && shoopingCart.tableNumber != lastShoopingCart.tableNumber) {
        diff.tableChange = new Pair2<>(lastShoopingCart.tableNumber + "", shoopingCart.tableNumber + "");
      }
    }

    //prepare to update customer count
    if (shoopingCart.customerCount != 0 && lastShoopingCart.customerCount != 0 && shoopingCart.customerCount
        != lastShoopingCart.customerCount) {
      diff.customerCountChange = new Pair2<>(lastShoopingCart.customerCount, shoopingCart.customerCount);
    }

    //prepare to update note
    if ((!StringUtils.isEmpty(shoopingCart.note) && !shoopingCart.note.equals(lastShoopingCart.note)) || (
        StringUtils.isEmpty(shoopingCart.note) && !StringUtils.isEmpty(lastShoopingCart.note))) {
      diff.noteChange = new Pair2<>(lastShoopingCart.note, shoopingCart.note);
    }

    //orignal cart items map
    Map<String,CartItem> originalItemMap = new HashMap<>();
    //check if cart is cleared
    if (lastShoopingCart.cartItems != null && !lastShoopingCart.cartItems.isEmpty()) {
      diff.cartCleared = false;

      //refill orginalItemMap
      for (CartItem cartItem : lastShoopingCart.cartItems) {
        if (!StringUtils.isEmpty(cartItem.itemId)) {
          // Previous items without an itemId are skipped. A repeated clientId keeps the last item
          // put.
          originalItemMap.put(cartItem.clientId, cartItem);
        }
      }
    }

    //check each item in latest cart, and compare it to original cart
    if (shoopingCart.cartItems == null) {
      // With no current items, only the table, count and note changes are returned.
      return diff;
    }
    for (CartItem shoppingCartItem : shoopingCart.cartItems) {
      if (StringUtils.isEmpty(shoppingCartItem.itemId)) {
        continue;
      }

      //case 4: disabled item
      if (!shoppingCartItem.enabled) {
        // Disabled current items count as removed at whatever quantity they hold, with no
        // comparison.
        diff.removedItems.add(shoppingCartItem);
        continue;
      }

      //case 5 : compare each item with orginal if not clear
      {
        CartItem originItem = originalItemMap.get(shoppingCartItem.clientId);

        if (originItem != null) {
          // The quantity is overwritten with the difference. For example, 5 then 3 gives a removed
          // item of quantity 2, and 2 then 5 gives an added item of quantity 3.
          int diffOfItems = originItem.quantity - shoppingCartItem.quantity;
          if (diffOfItems > 0) {
            shoppingCartItem.quantity = diffOfItems;
            shoppingCartItem.enabled = false;
            diff.removedItems.add(shoppingCartItem);
          } else if (diffOfItems < 0) {
            shoppingCartItem.quantity = -diffOfItems;
            diff.addedItems.add(shoppingCartItem);
          } else {
            // With an equal quantity, only a disabled copy is reported, and only when something
            // was returned.
            if (shoppingCartItem.returnedQuantity > 0) {
              CartItem returningItem = new CartItem(shoppingCartItem);
              returningItem.enabled = false;
              diff.returnedItems.add(returningItem);
            }
          }
        } else {
          // An item missing from the previous cart counts as added at its full quantity.
          diff.addedItems.add(shoppingCartItem);
        }
      }
    }//end of each item

    return diff;
  }

  public static void finalizeCartDeletion(Cart cart, long uid, String reason) {
    cart.enabled = false;

    Map<String, BigDecimal> returnedItemMap = new HashMap<>();
    if (cart.comments != null && !cart.comments.isEmpty()) {
      Iterator<CartAddOn> iterator = cart.comments.iterator();
      while (iterator.hasNext()) {
        CartAddOn addOnItem = iterator.next();

        // Only returns still pending sync are rolled back; others stay on the item.
        if (addOnItem != null && addOnItem.pendingSync && addOnItem.objectAction == CartObjectActionType.CART_OBJECT_ACTION_RETURN_ITEM.id) {

          // A later pending return for the same objectId replaces an earlier one in the map.
          returnedItemMap.put(addOnItem.objectId, addOnItem.quantity);

          // Drop the return addon; its quantity is given back to the item below
          iterator.remove();
        }
        else if (addOnItem != null
                       && addOnItem.objectAction == CartObjectActionType.CART_OBJECT_ACTION_DELETE_ITEM.id) {

          // Delete-item add-ons are dropped whether or not they are pending sync.
          iterator.remove();
        }
      }
    }

    if (cart.cartItems != null) {
      for (CartItem item : cart.cartItems) {
        // Add the removed returned quantity back to item.quantity and take it off item.returnedQuantity
        BigDecimal previousReturnedQuantity = returnedItemMap.get(item.clientId);
        if (previousReturnedQuantity != null) {
          // intValue drops any fraction. For example, a pending return of 2 turns returnedQuantity
          // 2 and quantity 3 into 0 and 5.
          item.returnedQuantity -= previousReturnedQuantity.intValue();
          item.quantity += previousReturnedQuantity.intValue();
        }

        //check if is weighted item
        if (item.isWeighted()) {
          item.weight = item.initialWeight;
        }

        // Then add the delete cart CartAddOn for the item
        CartAddOn deleteCartAddon = new CartAddOn();

        deleteCartAddon.uid = uid;
        deleteCartAddon.deviceId = SessionState.getCompanyId();
        deleteCartAddon.objectAction = CartObjectActionType.CART_OBJECT_ACTION_DELETE_CART.id;
        deleteCartAddon.cartId = cart.clientId;
        deleteCartAddon.clientTime = TimeUtils.nowSeconds();
        deleteCartAddon.reason = reason;
        deleteCartAddon.objectType = CartObjectType.CART_OBJECT_ITEM.id;
        deleteCartAddon.objectId = item.clientId;

        // Every item gets a delete-cart add-on with this uid, reason and time in seconds,
        // including items that had no returns.
        cart.appendComment(deleteCartAddon, false);
      }
    }
  }

  public static void markCartDeleted(Cart cart, String reason) {
    // The shop id from SessionState is passed as the add-on uid.
    finalizeCartDeletion(cart, SessionState.getShopId(), reason);
  }

}
