/*
 * Called when a task finishes, after its removal from the running-task queue.
 */
package app.threadpool;

public interface FinishCallback {

  void onFinish();
}
