package app.host.model;

/**
 * Body of the host info get call; the server reads the shop from the session, so it carries no fields.
 */
public class HostInfoRequest {
}
