package app.subscription3;

/**
 * Body of the subscription query; it carries no fields, the server reads the shop from the session.
 */
public class SubscriptionRequest {
}
