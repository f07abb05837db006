package app.network;

import kotlin.jvm.functions.Function0;

/**
 * Callbacks to load deliveries by keyword or code, with failure handlers.
 */
public interface DeliveryCallbacks {

  void loadByKeyword(String word, Function0<String> failler);
  void loadByCode(String code, Function0<String> failler);

}
