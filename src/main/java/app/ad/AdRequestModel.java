package app.ad;

/**
 * Body of the dual-screen ad query; the server reads the shop from the session, so it has no fields.
 */
public class AdRequestModel {
}
