/*
 * Immutable holder: the constructor sets the public final id once, and nothing here can change it
 * afterwards.
 */
package precheck;

/**
 * Outcome of the check a cart passes before it goes to charge: the id of the cart that passed.
 */
public class PreCheckResult {
    public final String cartId;

    public PreCheckResult(String cartId) {
        this.cartId = cartId;
    }
}
