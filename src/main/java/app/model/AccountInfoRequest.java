package app.model;

/**
 * The body of the delivery merchant account call; the server reads the shop from the session, so
 * it carries no fields.
 */
public class AccountInfoRequest {
}
