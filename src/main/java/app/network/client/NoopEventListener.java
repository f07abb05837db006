/*
 * OkHttp event listener that overrides no callbacks, so every call event is ignored.
 */
package app.network.client;

import okhttp3.EventListener;

public final class NoopEventListener extends EventListener {

  NoopEventListener() {
  }

}
