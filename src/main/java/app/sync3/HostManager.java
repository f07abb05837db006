/*
 * Static bridge between the app and the host service. It sends command intents to HostService
 * through startService: foreground start and stop, debug log output and language switch. It also
 * sends host status broadcasts, and it registers or unregisters the shared status receiver for
 * them. Every method except getReceiver reads the static Context, so setContext must be called
 * first. Commands carry their options as named extras, while most status broadcasts carry only an
 * action.
 */
package app.sync3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.common.ReceiverRegistrar;
import app.common.Logger2;
import com.ixtefen.android.ocha.framework.service.host.HostService;

import java.io.Serializable;

public class HostManager {
  /**
   * One receiver instance for the whole app; registerReceiver, unregisterReceiver and getReceiver
   * all work on this same object.
   */
  private static HostStatusReceiver receiver = new HostStatusReceiver();

  private static Context context;

  public static void setContext(Context context) {
    HostManager.context = context;
  }

  /**
   * needReset travels as the EXTRA_BOOLEAN_NEED_RESET extra for HostService to read alongside the
   * debug-log action.
   */
  public static void openDebugLogOutput(boolean needReset) {
    Intent intent = new Intent(context, HostService.class);
    intent.setAction("com.ochapos.host.open_debug_log_output");
    intent.putExtra("EXTRA_BOOLEAN_NEED_RESET", needReset);
    context.startService(intent);
  }

  /**
   * Same start-foreground action as startForegroundService, but with the reset extra fixed to
   * true, where startForegroundService sends none.
   */
  public static void startForegroundReset() {
    Intent intent = new Intent(context, HostService.class);
    intent.setAction("com.ochapos.host.start_foreground");
    intent.putExtra("EXTRA_BOOLEAN_NEED_RESET", true);
    context.startService(intent);
  }

  public static void registerReceiver() {
    // Unregistering first means a repeated call replaces the registration instead of adding a
    // second one, and unregisterReceiver swallows the error when nothing is registered yet.
    unregisterReceiver();

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.ixtefen.android.ocha.host_setup_finish");
    intentFilter.addAction("com.ixtefen.android.ocha.host_is_running");
    intentFilter.addAction("com.ixtefen.android.ocha.host_turnoff_sync_finish");
    intentFilter.addAction("com.ixtefen.android.ocha.host_setup_fail");
    intentFilter.addAction("com.ixtefen.android.ocha.host_turnoff_sync_fail");
    intentFilter.addAction("com.ixtefen.android.ocha.host_kitchen_print_fail");
    intentFilter.addAction("com.ixtefen.android.ocha.host_dirty_cart_updated");
    intentFilter.addAction("com.ixtefen.android.ocha.host_dirty_order_updated");
    // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported, and
    // RECEIVER_NOT_EXPORTED keeps other apps from sending to it; older versions go through
    // ReceiverRegistrar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      ReceiverRegistrar.registerExportedReceiver(context, receiver, intentFilter, true);
    }
  }

  public static void unregisterReceiver() {
    // Context.unregisterReceiver throws IllegalArgumentException for a receiver that isn't
    // registered, and the empty catch lets this method be called any number of times.
    try {
      context.unregisterReceiver(receiver);
    } catch (Exception e) {
    }
  }

  //广播指定的action
  public static void broadcastAction(String action) {
    // Implicit broadcast with no target component or extras, delivered to every registered
    // receiver whose filter lists the action.
    Intent intent = new Intent();
    intent.setAction(action);
    context.sendBroadcast(intent);
  }

  public static void broadcastWithExtra(String action, Serializable obj) {
    // Only this broadcaster checks for a missing Context, and it silently sends nothing if
    // setContext hasn't run.
    if (context != null) {
      Intent intent = new Intent(action);
      // The action string doubles as the extra key, so a receiver reads the payload under the
      // action's own name.
      intent.putExtra(action, obj);
      Logger2.log("[Host sendBroadCast] [offline transactions] post "+action);
      context.sendBroadcast(intent);
    }
  }

  //广播当前状态
  public static void broadcastHostRunning() {
    Intent intent = new Intent();
    intent.setAction("com.ixtefen.android.ocha.host_is_running");
    context.sendBroadcast(intent);
  }

  public static void broadcastKitchenPrintFail(String printerId, int count) {
      Intent intent = new Intent();
      intent.setAction("com.ixtefen.android.ocha.host_kitchen_print_fail");
      // HostStatusReceiver reads only "total" from this intent, defaulting to 0; "id" is not read
      // there.
      intent.putExtra("id", printerId);
      intent.putExtra("total", count);
      context.sendBroadcast(intent);
  }

  public static void broadcastSetupFinish() {
    Intent intent = new Intent();
    intent.setAction("com.ixtefen.android.ocha.host_setup_finish");
    context.sendBroadcast(intent);
  }

  public static void broadcastTurnoffSyncFail() {
    broadcastAction("com.ixtefen.android.ocha.host_turnoff_sync_fail");
  }

  //启动前台
  public static void startForegroundService() {
    Intent intent = new Intent(context, HostService.class);
    intent.setAction("com.ochapos.host.start_foreground");
    context.startService(intent);
  }

  public static void stopForegroundWithTurnoffSyncFinish() {
    stopForegroundAndBroadcast("com.ixtefen.android.ocha.host_turnoff_sync_finish");
  }

  public static void stopForegroundWithSetupFail() {
    stopForegroundAndBroadcast("com.ixtefen.android.ocha.host_setup_fail");
  }

  /**
   * The stop command is queued before the status broadcast, but startService returns before
   * HostService handles it, so listeners may see the broadcast first.
   */
  private static void stopForegroundAndBroadcast(String action) {
    Intent intent = new Intent(context, HostService.class);
    intent.setAction("com.ochapos.host.stop_foreground");
    context.startService(intent);
    broadcastAction(action);
  }

  public static void switchLanguage(String newLanguage) {
    Intent intent = new Intent(context, HostService.class);
    intent.setAction("com.ochapos.host.switch_language");
    // The new language goes in the EXTRA_STR_LANGUAGE extra of the switch-language command.
    intent.putExtra("EXTRA_STR_LANGUAGE", newLanguage);
    context.startService(intent);
  }

  public static HostStatusReceiver getReceiver() {
    return receiver;
  }
}
