package com.ixtefen.android.ocha.framework.service.push;

import java.util.concurrent.Callable;

/**
 * Sends one push message to the sync handler and, unless in offline mode, to the TalraNo push handler
 * as well. Run on the io scheduler.
 */
class SendTask implements Callable<Boolean> {
    final SocketListener listener;
    final PushMessage message;
    SendTask(SocketListener listener, PushMessage message) {
        this.listener = listener;
        this.message = message;
    }
    @Override
    public Boolean call() throws Exception {
        listener.client.messageHandler.handleSyncData(message);
        if (!listener.client.offlineMode) {
            listener.client.talraNoPushHandler.handleSyncData(message);
        }
        return true;
    }
}
