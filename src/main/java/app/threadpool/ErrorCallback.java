/*
 * Receives, on the main thread, whatever the task's worker threw.
 */
package app.threadpool;

public interface ErrorCallback {
  void onError(Throwable throwable);
}
