// Stand-in for the device-security SDK's callback (see SHPSSDK.java). Only the members the app calls.
package com.dalveren.shpssdk;

public interface SPSCallback {
    void isReady(boolean ready);

    void onGetRiskTokenFail(int code, String error);

    void onGetRiskTokenSuccess(String token);

    void onVerifyCertificationFail(String error);

    void spsLog(int level, String message);

    void pollResult(SPSType spsType);
}
