/*
 * Setup finish and is-running post ActiveHolder(true), and setup fail posts ActiveHolder(false).
 * Turn-off-sync finish and fail post ReadyHolder(true) and ReadyHolder(false). A kitchen print
 * failure posts a QuantityHolder with the failure count, and dirty cart or order updates post
 * VisibleHolder or SelectedHolder flags. Any other action is only logged.
 */
package app.sync3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.Logger2;
import app.eventbinding.EventBus;
import app.model.holder.ActiveHolder;
import app.model.holder.QuantityHolder;
import app.model.holder.ReadyHolder;
import app.model.holder.SelectedHolder;
import app.model.holder.VisibleHolder;

/**
 * Maps host broadcasts to EventBus holder events. The event bus must be set through
 * HostReceiverInjector before the first broadcast arrives, or onReceive throws a
 * NullPointerException.
 */
public class HostStatusReceiver extends BroadcastReceiver {
  /**
   * Package-private so that HostReceiverInjector, in the same package, can assign it.
   */
  EventBus eventBus;

  @Override public void onReceive(Context context, Intent intent) {
    Logger2 logger = Logger2.INSTANCE;
    logger.warn("HostStatusBroadcastReceiver received: intent action: " + intent.getAction());

    if ("com.ixtefen.android.ocha.host_setup_finish".equals(intent.getAction())
        || "com.ixtefen.android.ocha.host_is_running".equals(intent.getAction())) {
      eventBus.post(new ActiveHolder(true));
    } else if ("com.ixtefen.android.ocha.host_turnoff_sync_finish".equals(intent.getAction())) {
      eventBus.post(new ReadyHolder(true));
    } else if ("com.ixtefen.android.ocha.host_turnoff_sync_fail".equals(intent.getAction())) {
      eventBus.post(new ReadyHolder(false));
    } else if ("com.ixtefen.android.ocha.host_setup_fail".equals(intent.getAction())) {
      eventBus.post(new ActiveHolder(false));
    } else if ("com.ixtefen.android.ocha.host_kitchen_print_fail".equals(intent.getAction())) {
      // A broadcast without the "total" extra yields a count of 0, and the log line reads the same
      // extra again.
      eventBus.post(new QuantityHolder(intent.getIntExtra("total", 0)));
      logger.warnFormat("[Printer Log]", "HostStatusBroadcastReceiver received HostPrintingFailedReqEvent: "+intent.getIntExtra("total", 0));
    } else if ("com.ixtefen.android.ocha.host_dirty_cart_updated".equals(intent.getAction())) {
      // The flag is keyed by the action name, the same scheme broadcastWithExtra uses; when the
      // extra is absent the flag defaults to true.
      eventBus.post(new VisibleHolder(intent.getBooleanExtra(intent.getAction(), true)));
    } else if ("com.ixtefen.android.ocha.host_dirty_order_updated".equals(intent.getAction())) {
      eventBus.post(new SelectedHolder(intent.getBooleanExtra(intent.getAction(), true)));
    }else {
      logger.warn("HostStatusBroadcastReceiver received: unrecognized action");
    }
  }
}
