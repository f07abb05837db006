package app.connectivity;

/** Can add an {@link LifecycleListener} object. */
public interface LifecycleRegistrar {
  /** Adds the given listener to the list of listeners. */
  void addListener(LifecycleListener listener);
}
