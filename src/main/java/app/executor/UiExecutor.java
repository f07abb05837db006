/*
 * Executor subtype that adds no methods, so UI executors get their own type.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface UiExecutor extends Executor {
}
