/*
 * Builds the host's HTTP stack: a Gson with fixed decimal formatting, a cookie jar that persists
 * cookies and mirrors them into the WebView, an OkHttp client using that jar, and a Retrofit
 * instance that combines client and Gson. The component calls these methods in dependency order
 * and caches each result, so every service shares one client, one jar and one Gson. The class has
 * no fields; shared state lives only in the returned objects and in the global CookieManager.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.common.ApiConfig;
import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.hamster.HamsterHolder;
import app.report.AnnotationExclusionStrategy;
import app.model.version.ServerUrls;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ixtefen.android.ocha.framework.di.modules.GzipRequestInterceptor;
import com.ixtefen.android.ocha.framework.di.modules.OcHttpLoggingInterceptor;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;
import com.ixtefen.android.ocha.framework.monitor.network.NetworkMonitor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HostNetworkModule {

    /**
     * BigDecimals are written as JSON strings with exactly six decimals, rounded half up:
     * 1.2345675 becomes "1.234568", 2 becomes "2.000000", and toPlainString keeps 1E+3 as
     * "1000.000000". Other number types keep Gson's default form. The exclusion strategy applies
     * to serialization only, not to parsing responses.
     */
    Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(BigDecimal.class, new JsonSerializer<BigDecimal>() {
                    @Override
                    public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(src.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }
                })
                .addSerializationExclusionStrategy(new AnnotationExclusionStrategy())
                .create();
    }

    /**
     * Application interceptors run in the order added, so the BODY-level logger sees each request
     * before gzip and the header interceptor change it. Read and write timeouts are both 30
     * seconds, and failed connections are retried.
     */
    OkHttpClient createOkHttpClient(ClearableCookieJar cookieJar) {
        final OkHttpClient.Builder builder =
                new OkHttpClient.Builder()
                        .cookieJar(cookieJar)
                        .retryOnConnectionFailure(true)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(new OcHttpLoggingInterceptor(new FileLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                        .addInterceptor(new GzipRequestInterceptor());

        // The rest of the setup is applied to the builder that configureClient returns, which may
        // not be the original one.
        final OkHttpClient.Builder clientBuilder = HamsterHolder.INSTANCE.configureClient(builder);
        // Stetho is added as a network interceptor, so it sees requests as sent on the wire, after
        // all application interceptors.
        clientBuilder
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Adds three headers to every request: a fixed client type, the
                        // application type id and the version code. The last two are read when
                        // each request is sent, not when the client is built.
                        return chain.proceed(
                                chain.request().newBuilder()
                                        .addHeader("X-Ocha-Client-Type", "ANDROID_GOOGLE_PLAY")
                                        .addHeader("X-Ocha-App-Type", String.valueOf(DeviceInfo.getApplicationTypeId()))
                                        .addHeader("X-Ocha-Client-Version", String.valueOf(NetworkUtils2.getVersionCode()))
                                        .build()
                        );
                    }
                })
                .addNetworkInterceptor(new StethoInterceptor());
        // Attaches the network monitor's event listener factory, so call and connection events are
        // reported for each call on this client.
        clientBuilder.eventListenerFactory(NetworkMonitor.getListenerFactory());

        return clientBuilder.build();
    }

    /**
     * The base URL is read once, when Retrofit is built; because the component caches Retrofit,
     * later changes to mainHost have no effect on it. Retrofit throws if the URL is null or cannot
     * be parsed. The RxJava adapter lets service methods return observables.
     */
    Retrofit createRetrofit(OkHttpClient client, Gson gson) {
        final String baseUrl = ServerUrls.UrlConfig.mainHost;

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Cookies are kept in an in-memory SetCookieCache and persisted to SharedPreferences, so they
     * survive restarts.
     */
    ClearableCookieJar createCookieJar(Context context) {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)) {

            /**
             * sync cookies to webView
             */
            @Override
            public synchronized void saveFromResponse(final HttpUrl url, final List<Cookie> cookies) {
                // The OkHttp jar is updated first, so it keeps the cookies even when no WebView
                // host is configured.
                super.saveFromResponse(url, cookies);

                final CookieManager cookieManager = CookieManager.getInstance();
                final List<String> cookieStringList = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    // Cookie.toString gives the Set-Cookie form that CookieManager.setCookie
                    // accepts.
                    cookieStringList.add(cookie.toString());
                }

                // Every cookie goes under this one configured URL, not under the response URL, so
                // a cookie from any API host ends up on that URL. If the value is null or empty,
                // the WebView gets nothing.
                String host = ApiConfig.getCookieUrl();

                if (!TextUtils.isEmpty(host)) {
                    for (String cookieString : cookieStringList) {
                        cookieManager.setCookie(host, cookieString);
                    }
                }

                // Flushes even when nothing was copied; this persists the WebView cookie store.
                CookieManager.getInstance().flush();
            }
        };
    }


}
