/*
 * Shared singleton OkHttp listener factory that gives each call its own new NoopEventListener.
 */
package app.network.client;

import okhttp3.Call;
import okhttp3.EventListener;

final class NoopEventListenerFactory
    implements EventListener.Factory {

  public static final NoopEventListenerFactory INSTANCE =
      new NoopEventListenerFactory();

  @Override
  public final EventListener create(Call call) {
    return new NoopEventListener();
  }

}
