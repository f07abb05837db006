package app.config.model;

/**
 * Body of the location constants call; it carries no fields.
 */
public class GetLocationRequest {
}
