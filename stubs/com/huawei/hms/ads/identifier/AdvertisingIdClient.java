// Stand-in for Huawei's AdvertisingIdClient (com.huawei.hms:ads-identifier, not served here), which asks
// HMS Core on a Huawei phone for its advertising id (OAID). HMS Core is not on the JVM: the call fails with
// an IOException, as it does on a phone without HMS Core. Only the members the app calls.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS Core is not installed");
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
