/*
 * Handles Firebase instance-ID token refreshes. onCreate has the app component inject the token
 * repository, and each refresh then reads the current token, stores it in that repository and asks
 * it to sync. The injection in onCreate has to run before onTokenRefresh, which uses the field.
 */
package com.ixtefen.android.ocha.presentation.service;

import app.common.Logger2;
import push.TokenRepository;
import com.ixtefen.android.ocha.presentation.app.OchaApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    TokenRepository tokenRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        OchaApp.getInstance().getAppComponent().injectFirebaseService(this);
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger2.debug("Refreshed token");
        tokenRepository.saveToken(token);
        tokenRepository.sync();
    }
}
