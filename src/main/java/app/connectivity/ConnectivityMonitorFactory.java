/*
 * Picks a connectivity monitor by checking whether the calling process or this app holds
 * ACCESS_NETWORK_STATE: if it does, a broadcast-driven monitor, otherwise one whose lifecycle
 * callbacks do nothing.
 */
package app.connectivity;

import android.content.Context;
import android.content.pm.PackageManager;

/** Constructs new {@link ConnectivityMonitor} instances. */
public class ConnectivityMonitorFactory {
  public ConnectivityMonitor create(Context context, ConnectivityMonitor.ConnectivityListener listener) {
    int res =
        context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE);
    boolean hasPermission = res == PackageManager.PERMISSION_GRANTED;
    return hasPermission
        ? new NetworkConnectivityMonitor(context, listener)
        : new NoOpConnectivityMonitor();
  }
}
