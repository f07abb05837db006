/*
 * Static setters that let code outside the push package fill PushClient's package-private
 * dependencies. The cookie jar is read when connect builds its HTTP client, the TalraNo handler is
 * used in connect and disconnect, and the message handler receives every dispatched push message,
 * so all three are needed before connect.
 */
package com.ixtefen.android.ocha.framework.service.push;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

public final class PushClientAccessor {
    public static void setCookieJar(PushClient client, ClearableCookieJar cookieJar) {
        client.cookieJar = cookieJar;
    }

    public static void setTalraNoPushHandler(PushClient client, TalraNoPushHandler handler) {
        client.talraNoPushHandler = handler;
    }

    public static void setMessageHandler(PushClient client, PushSyncHandler dataHandler) {
        client.messageHandler = dataHandler;
    }
}
