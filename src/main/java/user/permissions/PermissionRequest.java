package user.permissions;

/**
 * Body of the permission call; the server reads the shop and staff from the session, so it carries no fields.
 */
public class PermissionRequest {
}
