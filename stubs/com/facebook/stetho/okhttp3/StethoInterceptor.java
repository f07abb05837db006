// Stand-in for Stetho's StethoInterceptor (com.facebook.stetho:stetho-okhttp3; 1.5.1 and 1.6.0 are not served
// here). Stetho shows an app's traffic in Chrome's developer tools, which don't attach to the JVM: requests
// pass through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
