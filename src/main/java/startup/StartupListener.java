/*
 * A single method with no parameters, so any start screen can implement it to report its name.
 */
package startup;

/**
 * A screen of the start path (splash, loading) that tells its name.
 */
public interface StartupListener {
    String getScreenName();
}
