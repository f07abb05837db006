package app.shop.request;

/**
 * Body of the branch logout call; the session's token names the branch, so it carries no fields.
 */
public class BranchLogoutRequest {
}
