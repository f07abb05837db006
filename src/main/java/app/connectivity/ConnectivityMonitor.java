package app.connectivity;

/** Monitors for changes in network connectivity. */
public interface ConnectivityMonitor extends LifecycleListener {

  /** A simple callback for connectivity changes. */
  interface ConnectivityListener {
    /**
     * Receives the new state; the network-backed monitor calls it only when the value actually
     * flips.
     */
    void onConnectivityChanged(boolean isConnected);
  }
}
