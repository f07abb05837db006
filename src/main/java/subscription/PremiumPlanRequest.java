package subscription;

/**
 * Body of the premium plan list call; the server reads the shop from the session, so it carries no fields.
 */
public class PremiumPlanRequest {
}
