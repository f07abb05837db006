package app.config.model;

/**
 * Body of the shop category constants call; it carries no fields.
 */
public class GetShopCategoriesRequest {
}
