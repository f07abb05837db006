/*
 * Builds the app's HTTP stack. A persistent cookie jar also copies each received cookie into the
 * WebView CookieManager. A Gson instance writes BigDecimal as a fixed-scale string. A shared
 * OkHttp client logs traffic, adds client identification headers to each request and calibrates
 * the local clock from a server timestamp. Two Retrofit instances come out of it:
 * createRetrofitWithClient uses that shared client, while createRetrofit builds a separate client
 * that has only logging and targets a different base URL. The remaining methods turn a Retrofit
 * into service interfaces and wrap them.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ixtefen.android.ocha.framework.monitor.FileLogger;
import com.ixtefen.android.ocha.framework.monitor.network.NetworkMonitor;
import com.ixtefen.android.ocha.framework.service.login.LoginService;
import com.ixtefen.android.ocha.framework.service.notification.NotificationService;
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
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.login.data.LoginApi;
import app.common.ApiConfig;
import app.common.DeviceInfo;
import app.common.NetworkUtils2;
import app.common.LanguageSettings;
import app.common.TimeCalibration;
import app.model.version.ServerUrls;
import app.report.AnnotationExclusionStrategy;
import app.report.AppLog;
import app.report.SessionState;
import app.eventbinding.EventBus;
import app.hamster.HamsterHolder;
import app.host.HostConnection;
import login.api.LoginRequest;
import notification.PushTokenUploader;
import app.pos.PosRepository;

public class NetworkModule {

    /**
     * Cookie jar stored in SharedPreferences whose save step also copies cookies into WebView, so
     * web content can use the same session.
     */
    ClearableCookieJar createCookieJar(Application application) {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(application.getApplicationContext())) {
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // The parent call stores the cookies in OkHttp's jar first, so HTTP requests see
                // them even if the WebView copy fails.
                super.saveFromResponse(url, cookies);
                CookieManager webManager = CookieManager.getInstance();

                // Cookie.toString produces a Set-Cookie style string, which is the form
                // CookieManager.setCookie takes.
                List<String> cookieStrings = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    cookieStrings.add(cookie.toString());
                }

                // The primary and secondary hosts are skipped when empty, but the fixed live host
                // below always receives the cookies.
                String host = ApiConfig.getPrimaryHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String cookieString : cookieStrings) {
                        webManager.setCookie(host, cookieString);
                    }
                }
                host = ApiConfig.getSecondaryHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String cookieString : cookieStrings) {
                        webManager.setCookie(host, cookieString);
                    }
                }
                
                host = "https://live.pos.example/";
                for (String cookieString : cookieStrings) {
                    webManager.setCookie(host, cookieString);
                }
                // Flushing writes the WebView cookie store to disk, so the mirrored cookies
                // survive a restart of the process.
                CookieManager.getInstance().flush();
            }
        };
    }

    /**
     * We need to configure the gson instance to handle BigDecimal serialization
     * and to apply the serialization exclusion strategy.
     */
    Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(BigDecimal.class, new JsonSerializer<BigDecimal>() {
                    @Override
                    public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
                        // Every BigDecimal becomes a JSON string with six decimals, rounded
                        // half-up. For example, 1.2345675 is written as "1.234568" and 2 as
                        // "2.000000".
                        return new JsonPrimitive(src.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
                    }
                }).addSerializationExclusionStrategy(new AnnotationExclusionStrategy()).create();
    }

    /**
     * Shared http client with the cookie jar, logging and the common request headers.
     */
    OkHttpClient createHttpClient(ClearableCookieJar persistentCookieJar) {
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request before the gzip interceptor and the header interceptor below change it.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(persistentCookieJar).retryOnConnectionFailure(true)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new OcHttpLoggingInterceptor(new FileLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new GzipRequestInterceptor());
        // Later additions go to the builder returned here, so the header interceptor and event
        // listener are placed on whatever builder HamsterHolder hands back.
        final OkHttpClient.Builder configuredBuilder = HamsterHolder.INSTANCE.configureClient(builder);
        configuredBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The header values are read on every request, so changes to the user id or
                // language apply from the next call. These headers do not show in the logged
                // request, because logging runs earlier in the chain.
                request = request.newBuilder().addHeader("X-Ocha-Shop-ID", "" + SessionState.getUserId()).addHeader("X-Ocha-Client-Type", "ANDROID_GOOGLE_PLAY").addHeader("X-Ocha-App-Type", DeviceInfo.getApplicationTypeId() + "").addHeader("X-Ocha-Client-Version", NetworkUtils2.getVersionCode() + "").addHeader("X-Ocha-Client-Language", LanguageSettings.INSTANCE.getLanguage()).build();
                Response proceed = chain.proceed(request);
                // calibrate the local clock from the server timestamp until it is calibrated
                if (!TimeCalibration.INSTANCE.isCalibrated()) {
                    final String timestampHeader = proceed.header("x-ocha-timestamp");
                    if (!TextUtils.isEmpty(timestampHeader)) {
                        try {
                            TimeCalibration.INSTANCE.syncWithServer(Long.parseLong(timestampHeader));
                        } catch (NumberFormatException nex) {
                            AppLog.warning("time calibration error", nex);
                        }
                    }
                }
                return proceed;
            }
        });

        // Attaches NetworkMonitor's listener factory so each call on this client reports its
        // connection and timing events.
        configuredBuilder.eventListenerFactory(NetworkMonitor.getListenerFactory());
        return configuredBuilder.build();
    }

    Retrofit createRetrofit(Gson gson) {
        // This client has no cookie jar, header interceptor, gzip interceptor or clock
        // calibration. It targets apiUrl, whereas createRetrofitWithClient targets baseUrl.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new OcHttpLoggingInterceptor(new FileLogger()).setLevel(HttpLoggingInterceptor.Level.BODY));
        return new Retrofit.Builder().baseUrl(ServerUrls.HintStrings.apiUrl).client(builder.build()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    Retrofit createRetrofitWithClient(OkHttpClient httpClient, Gson gson) {
        // Uses the shared client, so services built from this instance get the cookies, headers
        // and calibration.
        return new Retrofit.Builder().baseUrl(ServerUrls.HintStrings.baseUrl).client(httpClient).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }


    LoginRequest provideLoginRepository(LoginService loginService){
        // Wraps the LoginService in a LoginApi, which is exposed as a LoginRequest.
        return new LoginApi(loginService);
    }

    LoginService provideLoginService(Retrofit retrofit) {
        // Retrofit builds the LoginService implementation from the interface's annotations, so the
        // base URL comes from whichever Retrofit is passed in.
        return retrofit.create(LoginService.class);
    }

    PushTokenUploader provideNotificationRepository(NotificationService notificationService){
        return new PushTokenUploader(notificationService);
    }

    NotificationService provideNotificationService(Retrofit retrofit) {
        // Builds the NotificationService from the given Retrofit. provideNotificationRepository
        // wraps it in a PushTokenUploader.
        return retrofit.create(NotificationService.class);
    }

    PosRepository provideDataSource(EventBus eventBus) {
        // Returns a HostConnection bound to the event bus, typed as PosRepository.
        return new HostConnection(eventBus);
    }

}
