/*
 * Start and stop hooks for components that have a running phase.
 */
package app.pos;

public interface Lifecycle {

    void start();
    void stop();

}
