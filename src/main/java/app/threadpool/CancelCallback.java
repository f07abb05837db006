/*
 * Called on the main thread when a task's worker is interrupted.
 */
package app.threadpool;

public interface CancelCallback {

  void onCancel();
}
