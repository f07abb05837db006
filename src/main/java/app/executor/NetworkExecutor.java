/*
 * Executor subtype that adds no methods, so network executors get their own type.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface NetworkExecutor extends Executor {
}
