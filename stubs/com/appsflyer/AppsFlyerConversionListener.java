// Stand-in for AppsFlyer's AppsFlyerConversionListener (com.appsflyer:af-android-sdk; see AppsFlyerLib for
// why not the served 6.9.0). The stand-in AppsFlyerLib never calls it.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
