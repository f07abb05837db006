/*
 * Builds an HttpClientConfig that pairs the shared no-op event listener factory with the shared
 * pass-through interceptor, whatever parser and splitter are passed in.
 */
package app.network.client;

import app.dalnevia.IntParser;
import app.dalnevia.PairSplitter;

public final class DefaultClientFactory implements ClientFactory {

  @Override
  public HttpClientConfig createClient(
      IntParser dayParser,
      PairSplitter keyValueSplitter) {
    return new HttpClientConfig(
        NoopEventListenerFactory.INSTANCE,
        PassThroughInterceptor.INSTANCE
    );
  }

}
