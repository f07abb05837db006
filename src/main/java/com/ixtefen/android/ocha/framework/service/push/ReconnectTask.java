/*
 * Reconnect action run once the delay set by SocketListener.scheduleReconnect ends; it calls
 * connect again with the same login response model that opened the failed socket.
 */
package com.ixtefen.android.ocha.framework.service.push;

import rx.functions.Action1;

class ReconnectTask implements Action1<Integer> {
    final SocketListener listener;
    ReconnectTask(SocketListener listener) {
        this.listener = listener;
    }
    @Override
    public void call(Integer n) {
        // connect tears down the old socket and timers before opening a new socket with a new
        // SocketListener.
        listener.client.connect(listener.model);
    }
}
