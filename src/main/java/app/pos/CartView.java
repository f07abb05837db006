/*
 * Extends CartRepository with callbacks a cart screen implements: showing carts, cart items,
 * updated items and removed items, reporting an error as a message with a code, and looking up the
 * carts that match a cart id and item.
 */
package app.pos;

import app.cart3.CartRepository;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;

import java.util.List;

public interface CartView extends CartRepository {

    void showCarts(List<? extends Cart> cartList);

    void showCartItems(List<? extends CartDetail> cartItemList);

    List<Cart> findCartItem(String cartId, CartDetail cartItem);

    void showCartError(String message, int code);

    void showUpdatedItems(List<? extends CartDetail> updatedItems);

    void showRemovedItems(List<? extends CartDetail> removedItems);
}
