package app.perf;

/**
 * The type under which the activity job module is known; it declares no members.
 */
public interface ActivityModuleApi {
}
