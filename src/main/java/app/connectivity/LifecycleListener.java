package app.connectivity;

/** A simple interface for any object that has a defined lifecycle. */
public interface LifecycleListener {

  /** Callback for when the owner is destroyed. */
  void onDestroy();

  /** Callback for when the owner is started. */
  void onStart();

  /** Callback for when the owner is stopped. */
  void onStop();
}
