package app.network;

import kotlin.jvm.functions.Function0;

/**
 * Log sink for debug and error messages; each message is built by its provider.
 */
public interface DeliveryCallbacks {

  void error(String tag, Function0<String> msgProvider);
  void debug(String tag, Function0<String> msgProvider);

}
