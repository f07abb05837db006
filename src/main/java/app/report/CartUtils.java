/*
 * Turns carts into CartDetail models and groups enabled carts by the table they belong to.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.cart.model.Cart;
import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log5.Logger3;

public class CartUtils {

    /**
     * Builds one detail per cart. Empty lists and a null member are left at the detail's defaults
     * instead of being copied over.
     */
    public static List<CartDetail> toCartModels(List<Cart> carts) {
        List<CartDetail> cartModels = new ArrayList<>();
        // A null list throws NullPointerException here; an empty list gives an empty result.
        for (Cart cart : carts) {
            CartDetail cartModel = new CartDetail();
            cartModel.cart = cart;
            // Copied with no check, so a null or empty subItems list reaches discounts as it is.
            cartModel.discounts = cart.subItems;
            if (cart.cartItems != null && !cart.cartItems.isEmpty()) {
                cartModel.items = cart.cartItems;
            }
            if (cart.comments != null && !cart.comments.isEmpty()) {
                cartModel.editings = cart.comments;
            }
            if (cart.tableOrders != null && !cart.tableOrders.isEmpty()) {
                cartModel.tables = cart.tableOrders;
            }
            if (cart.member != null) {
                cartModel.member = cart.member;
            }
            if (cart.cartSets != null && !cart.cartSets.isEmpty()) {
                cartModel.extraFees = cart.cartSets;
            }
            cartModels.add(cartModel);
        }
        return cartModels;
    }

    /**
     * Appends the cart to the list under mapKey and creates that list on first use, so each group
     * keeps the input order. HashMap accepts a null key, so carts with a null key end up grouped
     * together.
     */
    private static void addCartToMap(HashMap<String, List<Cart>> map, String mapKey, Cart cart) {
        if (map.containsKey(mapKey)) {
            List<Cart> cartList = map.get(mapKey);
            cartList.add(cart);
        } else {
            List<Cart> cartList = new ArrayList<>();
            cartList.add(cart);
            map.put(mapKey, cartList);
        }
    }

    /**
     * Returns an empty map for a null list. Disabled carts are written to both logs and left out
     * of every group.
     */
    public static HashMap<String, List<Cart>> groupByTable(List<Cart> carts) {
        HashMap<String, List<Cart>> map = new HashMap<>();
        if (carts != null) {
            for (Cart cart : carts) {

                if (!cart.enabled) {
                    AppLog.info("[Cart]CartUtils cart remove because enabled: false");
                    Logger3.logEvent("[Cart]CartUtils", "cart remove because enabled: false");
                }

                if (!cart.enabled) continue;
                // A virtual table groups by its active table order's tableClientId. A positive
                // table number groups by its decimal text, so table 5 gives "5". Any other cart
                // groups by its own clientId, so it stands alone unless clientIds repeat.
                if (cart.isVirtualTable()) {
                    addCartToMap(map, cart.getActiveTableOrder().tableClientId, cart);
                } else if (cart.tableNumber > 0) {
                    addCartToMap(map, String.valueOf(cart.tableNumber), cart);
                } else {
                    addCartToMap(map, cart.clientId, cart);
                }
            }
        }
        return map;
    }
}
