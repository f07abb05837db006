package app.connectivity;

/**
 * A connectivity monitor that does nothing, used when the application doesn't have the
 * ACCESS_NETWORK_STATE permission.
 */
class NoOpConnectivityMonitor implements ConnectivityMonitor {
  /**
   * Holds no listener, so no connectivity change is ever reported.
   */
  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
