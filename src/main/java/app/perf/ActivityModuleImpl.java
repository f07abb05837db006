/*
 * Implements ActivityModuleApi without declaring any members of its own.
 */
package app.perf;

public final class ActivityModuleImpl implements ActivityModuleApi {
}
