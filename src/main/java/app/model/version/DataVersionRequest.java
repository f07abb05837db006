package app.model.version;

/**
 * Empty request body for the endpoints that take no parameters (data versions, dual-screen
 * equipment check); the server only needs the session that the request carries.
 */
public class DataVersionRequest {
}
