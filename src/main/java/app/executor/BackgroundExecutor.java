/*
 * Executor subtype that adds no methods, so background executors get their own type.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface BackgroundExecutor extends Executor {
}
