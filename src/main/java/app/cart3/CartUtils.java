/*
 * A static-method holder; its one method takes a cart repository and a raw List.
 */
package app.cart3;

import java.util.List;

public final class CartUtils {
    // Intentionally does nothing.
    public static void applyTo(CartRepository repo, List carts) {
    }
}
