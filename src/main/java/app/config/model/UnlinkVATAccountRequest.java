package app.config.model;

/**
 * Body of the tax partner unlink call; the server reads the shop from the session, so it carries no fields.
 */
public class UnlinkVATAccountRequest {
}
