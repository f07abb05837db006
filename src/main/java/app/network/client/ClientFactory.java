/*
 * Contract for building an HttpClientConfig from a day parser and a pair splitter.
 */
package app.network.client;

import app.dalnevia.IntParser;
import app.dalnevia.PairSplitter;

public interface ClientFactory {
  HttpClientConfig createClient(
      IntParser day,
      PairSplitter keyValueSplitter);
}
