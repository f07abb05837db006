/*
 * Tracks whether the active network is connected and tells the listener only when that state
 * flips. onStart reads the current state and then registers a receiver for connectivity broadcasts
 * on the application context, and onStop unregisters it. The registered flag makes both calls
 * idempotent, so repeated starts or stops are harmless. The receiver and the start and stop path
 * share the connected field.
 */
package app.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.common.Logger2;
/** A connectivity monitor that uses the internet state to determine if data can be used. */
class NetworkConnectivityMonitor implements ConnectivityMonitor {
  private final Context applicationContext;
  private final ConnectivityListener listener;
  private boolean connected;
  private boolean registered;
  private final BroadcastReceiver connectivityReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {    
          // Comparing with the stored state filters out broadcasts that report no change, so two
          // "connected" broadcasts in a row call the listener once.
          boolean wasConnected = connected;
          connected = isNetworkConnected(context);
          if (wasConnected != connected) {
            listener.onConnectivityChanged(connected);
          }
        }
      };

  public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      Logger2.log("ContextFixer", "use proxy register receiver");
      // On API 34 and later a receiver must be flagged as exported or not exported; a filter with
      // at least one action, as the connectivity filter here, gets RECEIVER_EXPORTED.
      return context.registerReceiver(receiver, filter, filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
    }
    return context.registerReceiver(receiver, filter);
  }

  public NetworkConnectivityMonitor(Context context, ConnectivityListener listener) {
    applicationContext = context.getApplicationContext();
    this.listener = listener;
  }

  private boolean isNetworkConnected(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // A null active network counts as disconnected.
    return networkInfo != null && networkInfo.isConnected();
  }

  private void register() {
    if (registered) {
      return;
    }

    // Initialize the current state and then register for changes.
    connected = isNetworkConnected(applicationContext);
    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiverCompat(applicationContext, connectivityReceiver, filter);
    registered = true;
  }

  private void unregister() {
    if (!registered) {
      return;
    }
    applicationContext.unregisterReceiver(connectivityReceiver);
    registered = false;
  }

  @Override
  public void onStart() {
    register();
  }

  @Override
  public void onStop() {
    unregister();
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
