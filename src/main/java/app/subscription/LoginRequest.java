package app.subscription;

/**
 * Body of the shop-info check that returns the subscription status; it carries no fields, the
 * server reads the shop from the session.
 */
public class LoginRequest {
}
