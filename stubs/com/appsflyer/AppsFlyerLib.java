// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer:af-android-sdk). Maven serves 6.9.0, which has no
// startTracking (the app's call) and sends what it tracks to AppsFlyer's servers; 4.10.3 and 5.4.0 are not
// served. AppsFlyer is an attribution service that is not rebuilt here: nothing is tracked or sent, and no
// conversion data ever reaches the listener. Only the members the app calls.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        return this;
    }

    public void startTracking(Context context, String devKey) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void setCollectIMEI(boolean collect) {
    }
}
