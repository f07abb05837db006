/*
 * Holds one WebSocket to the server's push endpoint and keeps it alive. connect builds a new
 * OkHttp client and socket after tearing down the old ones, attaching a SocketListener that sends
 * the login payload on open, hands incoming messages to the handlers and schedules reconnects on
 * failure. A periodic text PING runs while connected; SocketListener shares the subscriptions, the
 * attempt counter and the handlers through package-private fields. The cookie jar and both
 * handlers must be set through PushClientAccessor before connect is called.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.common.NetworkUtils2;
import app.model.version.ServerUrls;
import app.report.AppLog;

import android.net.Uri;
import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import app.common.Logger2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import schedulers.MainSchedulerProvider;
public class PushClient {
    private OkHttpClient httpClient;
    WebSocket webSocket;
    Gson gson;

    ClearableCookieJar cookieJar;
    TalraNoPushHandler talraNoPushHandler;
    PushSyncHandler messageHandler;
    /**
     * Owned jointly with SocketListener: both cancel these before replacing them, so at most one
     * ping timer and one pending reconnect exist at a time.
     */
    Subscription reconnectSubscription, pingSubscription;
    /**
     * When true, push data goes only to messageHandler and talraNoPushHandler is left alone.
     */
    boolean offlineMode;
    /**
     * Drives the reconnect delay in SocketListener.scheduleReconnect; nothing shown here resets it
     * after a successful connection.
     */
    int reconnectAttempts = 0;

    public PushClient() {
        AppLog.debug("PushClient", "PushClient constructor...");

        gson = new GsonBuilder()
            .registerTypeAdapter(BigDecimal.class, new JsonSerializer<BigDecimal>() {
                @Override
                public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
                    // Money values are written as JSON strings with exactly six decimals, rounded
                    // half up, e.g. 1.2345678 becomes "1.234568" and 2 becomes "2.000000".
                    return new JsonPrimitive(src.setScale(6, BigDecimal.ROUND_HALF_UP).toPlainString());
                }
            })
            .create();
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addNetworkInterceptor(new StethoInterceptor());

        // On Android O and above OkHttp also sends protocol-level pings every 15 s, in addition to
        // the text PING scheduled in connect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.pingInterval(15, TimeUnit.SECONDS);

        return builder.build();
    }

    public void connect(GetLoginTokenResponseModel model) {
        if (model == null || model.token == null)
            return;

        LoginToken loginToken = model.token;
        // A token with tokenId 0 that is not an offline token is ignored and leaves any existing
        // connection untouched; otherwise the old socket is torn down before a new one is built.
        if (loginToken.tokenId != 0L || loginToken.isOfflineToken()) {
            disconnect();
        } else {
            return;
        }
        // disconnect has just called talraNoPushHandler.onStart, so init runs after it on every
        // online reconnect.
        if (!offlineMode) {
            talraNoPushHandler.init();
        }
        boolean offline = model.token.isOfflineToken();
        // The host and port are taken from the configured server URL, its scheme becomes ws or wss,
        // and its path is replaced with /api/push/.
        Uri server = Uri.parse(ServerUrls.UrlConfig.mainHost);
        // Only the authority (host and port) is kept; a scheme of http gives ws, and any other
        // scheme, including https, gives wss.
        String url =  ("http".equals(server.getScheme()) ? "ws://" : "wss://") + server.getEncodedAuthority() + "/api/push/";
        AppLog.info("[event][WebSocket] Connect to: " + url);
        Request request = new Request.Builder().url(url).build();

        // A fresh client is built each time because disconnect shut down the previous client's
        // dispatcher executor.
        httpClient = createHttpClient();
        webSocket = httpClient.newWebSocket(request, new SocketListener(this, offline, model.token, model));

        if (pingSubscription != null) {
            pingSubscription.unsubscribe();
            pingSubscription = null;
        }

        // periodic PING to keep the socket alive
        pingSubscription = Observable.interval(15, 16, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .observeOn(MainSchedulerProvider.io())
            .subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Logger2.debug("[event][WebSocket]Send PING");
                    // The first PING goes 15 s after connect and then every 16 s; the action reads
                    // the webSocket field on each tick, so it always targets the socket this
                    // method created most recently.
                    webSocket.send("PING");
                    NetworkUtils2.setNetworkConnected(true);
                }
            });
    }

    public void disconnect() {
        if (pingSubscription != null) {
            pingSubscription.unsubscribe();
            pingSubscription = null;
        }
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
            reconnectSubscription = null;
        }
        if (webSocket != null) {
            // Close code 1000 is the normal-closure status.
            webSocket.close(1000, "");
        }

        if (httpClient != null) {
            httpClient.dispatcher().executorService().shutdown();
        }

        // Called on every disconnect, including the one at the start of each connect.
        if (talraNoPushHandler != null) {
            talraNoPushHandler.onStart();
        }
    }
}
