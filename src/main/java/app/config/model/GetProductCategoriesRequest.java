package app.config.model;

/**
 * Body of the product category constants call; it carries no fields.
 */
public class GetProductCategoriesRequest {
}
