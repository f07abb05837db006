package cart;

/**
 * Body of the cart list call; the server reads the shop from the session, so it carries no fields.
 */
public class CartIdRequest {
}
