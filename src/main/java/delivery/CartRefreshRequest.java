package delivery;

/**
 * Body of the delivery order refresh call; the call asks the server to refresh the shop's delivery
 * orders and carries no fields.
 */
public class CartRefreshRequest {
}
