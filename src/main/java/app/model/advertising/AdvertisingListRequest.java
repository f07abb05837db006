package app.model.advertising;

/**
 * Body of the advertising settings call; the server reads the shop from the session, so it carries no fields.
 */
public class AdvertisingListRequest {
}
