/*
 * Receives the worker's result on the main thread, on every run for periodic tasks.
 */
package app.threadpool;

public interface SuccessCallback<T> {

  void onSuccess(T result);
}
