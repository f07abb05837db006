package app.react;

/**
 * The type under which the reference holder module is known; it declares no members.
 */
public interface ReactModuleApi {
}
