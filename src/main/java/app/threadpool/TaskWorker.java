/*
 * Work run on a pool thread; the result or throwable goes to the task's callbacks.
 */
package app.threadpool;

public interface TaskWorker<T> {
  T onDoTask() throws Throwable;
}
