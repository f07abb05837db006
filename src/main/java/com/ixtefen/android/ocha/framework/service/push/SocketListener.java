/*
 * OkHttp callbacks for one push socket opened by PushClient.connect. On open it sends the login
 * payload unless the token is offline; each text frame is parsed into a PushMessage and dispatched
 * to the handlers on the io scheduler; a failure, or an error frame with no request and no reply,
 * tears down and schedules a reconnect through PushClient. The listener writes PushClient's
 * subscriptions and attempt counter directly and marks the network connected or disconnected as
 * events arrive.
 */
package com.ixtefen.android.ocha.framework.service.push;

import app.common.NetworkUtils2;
import app.model.auth.DeviceInfo;
import app.model.version.ServerUrls;
import app.report.AppLog;
import app.report.StringUtils;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.LoginToken;

import java.util.concurrent.TimeUnit;

import app.common.Logger2;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import printer2.DeviceSerialUtil;

import rx.Observable;
import rx.functions.Actions;

import schedulers.MainSchedulerProvider;
class SocketListener extends WebSocketListener {

    final PushClient client;
    final boolean offline;
    final LoginToken loginToken;
    final GetLoginTokenResponseModel model;

    /**
     * Cancels the ping timer and any pending reconnect first, so repeated failures leave only one
     * reconnect waiting.
     */
    private void scheduleReconnect() {
        if (client.pingSubscription != null) {
            client.pingSubscription.unsubscribe();
            client.pingSubscription = null;
        }
        if (client.reconnectSubscription != null) {
            client.reconnectSubscription.unsubscribe();
            client.reconnectSubscription = null;
        }
        // delay grows in 5-second steps and starts over after several attempts
        int delay = 5;
        // The delays run 5, 5, 10, 15, 20, 25, 30 seconds; at the eighth call the counter is 7, so
        // it falls back to 1 and the delay is 5 again, then the cycle repeats.
        if (client.reconnectAttempts == 0) {
            ++client.reconnectAttempts;
        } else if (client.reconnectAttempts > 6) {
            client.reconnectAttempts = 1;
            delay = client.reconnectAttempts * 5;
        } else {
            delay = client.reconnectAttempts * 5;
            ++client.reconnectAttempts;
        }
        client.reconnectSubscription = Observable.just(1)
            .delaySubscription(delay, TimeUnit.SECONDS)
            .subscribe(new ReconnectTask(this));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        AppLog.info("[event][WebSocket]Closed:" + reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        AppLog.info("[event][WebSocket]Closing: " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);

        AppLog.info("[event][WebSocket]Failed");
        if (t != null) {
            Logger2.error(t);
        }
        if (response != null) {
            AppLog.info("[event][WebSocket]Failed Response:" + response.message());
        }
        // Marks the network as down until a later message or open marks it up again.
        NetworkUtils2.setNetworkConnected(false);
        scheduleReconnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        NetworkUtils2.setNetworkConnected(true);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        AppLog.info("[event][WebSocket] receive message:   %s", text);
        NetworkUtils2.setNetworkConnected(true);
        // Empty frames are ignored after the network has already been marked connected.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        final PushMessage message = client.gson.fromJson(text, PushMessage.class);
        // A frame with an error code and neither a request nor a reply is treated as a rejected
        // session: the socket is dropped and reconnected instead of being dispatched.
        if (message.errorCode != 0 &&
            StringUtils.isEmpty(message.request) && StringUtils.isEmpty(message.reply)) {
            client.disconnect();
            scheduleReconnect();
            NetworkUtils2.setNetworkConnected(true);
            return;
        }
        // Dispatch runs off the socket thread on the io scheduler; handler exceptions go to
        // ErrorHandler, which logs them.
        Observable.fromCallable(new SendTask(this, message))
            .subscribeOn(MainSchedulerProvider.io())
            .subscribe(Actions.empty(), new ErrorHandler(this));
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        AppLog.info("[event][WebSocket] Open socket successfully... ");
        // An offline token opens the socket without sending a ConnectRequest.
        if (offline) {
            NetworkUtils2.setNetworkConnected(true);
            return;
        }
        // Built from the token and login response kept at construction, so a reconnect through
        // ReconnectTask sends the same identity.
        ConnectRequest body = new ConnectRequest();
        body.account = String.valueOf(loginToken.uid);
        body.token = loginToken.loginToken;
        body.tokenId = loginToken.tokenId;
        body.branchShopId = model.shopId;
        body.deviceData = new DeviceInfo();
        body.deviceData.key = app.common.DeviceInfo.getDeviceKey();
        body.deviceData.name = app.common.DeviceInfo.getDeviceBrandModel();
        body.deviceData.serialNumber = DeviceSerialUtil.getSerialNumber();
        body.clientType = ServerUrls.primaryEnv;
        body.clientVersion = ServerUrls.secondaryEnv;
        body.appType = app.common.DeviceInfo.getApplicationTypeId();
        String content =  client.gson.toJson(body);
        AppLog.info("[event][WebSocket] successful Connect and send out data");
        // Sent through the client's current webSocket field, which connect set to this listener's
        // socket.
        client.webSocket.send(content);
        NetworkUtils2.setNetworkConnected(true);
    }

    /**
     * Each connect creates its own listener, so the offline flag and token belong to that one
     * socket.
     */
    SocketListener(PushClient client, boolean offline, LoginToken loginToken, GetLoginTokenResponseModel model) {
        this.client = client;
        this.offline = offline;
        this.loginToken = loginToken;
        this.model = model;
    }
}
