/*
 * Combines TimeRange's sampling settings with Activatable's isActive() in one type, adding nothing
 * of its own.
 */
package timing;

public interface TimedActivatable extends TimeRange, Activatable {
}
