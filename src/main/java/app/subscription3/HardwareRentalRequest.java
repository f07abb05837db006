package app.subscription3;

/**
 * Body of the hardware rental query; it carries no fields, the server reads the shop from the session.
 */
public class HardwareRentalRequest {
}
