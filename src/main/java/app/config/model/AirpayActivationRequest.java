package app.config.model;

/**
 * Body of the Airpay terms acceptance call; the server reads the shop from the session, so it carries no fields.
 */
public class AirpayActivationRequest {
}
