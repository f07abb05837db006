package app.action;

/**
 * A task with start and stop operations.
 */
public abstract class AsyncAction {
    public abstract void start();

    public abstract void stop();
}
