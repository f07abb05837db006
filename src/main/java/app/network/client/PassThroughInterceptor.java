/*
 * Singleton OkHttp interceptor that sends each request down the chain unchanged and returns the
 * resulting response as is.
 */
package app.network.client;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class PassThroughInterceptor
    implements Interceptor {

  public static final PassThroughInterceptor INSTANCE =
      new PassThroughInterceptor();

  @Override
  public final Response intercept(Chain chain) throws IOException {
    return chain.proceed(chain.request());
  }

}
