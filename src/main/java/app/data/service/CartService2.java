/*
 * Cart access contract: single and bulk lookups of cart items and carts, cache and server loads
 * that return a Boolean paired with the item list, and operations that update or filter item
 * lists. Defaults wraps loadCartFromServer for callers that pass a bit mask.
 */
package app.data.service;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;

import java.util.List;

import kotlin.Pair;

public interface CartService2 {
    List<CartDetail> getItemsByIds(List<Long> list);
    CartDetail getCartItemById(String orderId);

    List<Cart> getCarts();
    Cart getCartById(String orderId);

    Pair<Boolean, List<CartDetail>> loadCartFromCache();
    Pair<Boolean, List<CartDetail>> loadCartFromServer(long lastUpdateTime);

    List<CartDetail> updateCartItems(List<? extends CartDetail> cartDetails);
    List<CartDetail> filterCartItems(List<? extends CartDetail> serverCartDetails);

    public static final class Defaults {
        public static Pair loadCartFromServer(CartService2 cartService, long lastUpdateTime, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadCartFromServer");
            }
            // Bit 1 of mask swaps in 0L: mask 1 loads with 0L whatever lastUpdateTime is, while
            // mask 0 keeps it. A non-null obj has already thrown by this point.
            Pair result = cartService.loadCartFromServer(0 != (mask & 1) ? 0L : lastUpdateTime);
            return result;
        }
    }
}
