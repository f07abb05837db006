// Stand-in for the device-security SDK (risk token / device fingerprint) that the app builds under
// com.dalveren.shpssdk, which no registry here serves. Its real work is asking the vendor's risk
// service, at the host the app names, for a token; no run may call that host, so this one never
// issues a token: getRiskToken gives null and the callback hears that the token could not be had.
// Only the members the app calls.
package com.dalveren.shpssdk;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SHPSSDK {

    /** No token could be fetched: the risk service is not reachable. */
    public static final int STATUS_UNAVAILABLE = -1;

    private static volatile SHPSSDK instance = new SHPSSDK(null);

    private final SPSCallback callback;

    private SHPSSDK(SPSCallback callback) {
        this.callback = callback;
    }

    public static SHPSSDK getInstance() {
        return instance;
    }

    public int getStatus() {
        return STATUS_UNAVAILABLE;
    }

    public String getRiskToken(Context context) {
        if (callback != null) {
            callback.onGetRiskTokenFail(STATUS_UNAVAILABLE, "risk service not reachable");
        }
        return null;
    }

    public void getRiskTokenAsync(Context context, Function1<? super String, Unit> listener, long timeoutMillis) {
        listener.invoke(getRiskToken(context));
    }

    public String getShortToken() {
        return null;
    }

    public static class Builder {
        private SPSCallback callback;

        public Builder(Context context) {
        }

        public Builder poll(boolean poll) {
            return this;
        }

        public Builder api(String api) {
            return this;
        }

        public Builder appId(int appId) {
            return this;
        }

        public Builder callback(SPSCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder toggle(boolean toggle) {
            return this;
        }

        /** The SDK is ready at once; it has no token to give. */
        public SHPSSDK build() {
            instance = new SHPSSDK(callback);
            if (callback != null) {
                callback.isReady(true);
            }
            return instance;
        }
    }
}
