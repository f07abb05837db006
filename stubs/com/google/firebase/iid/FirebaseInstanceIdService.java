// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase:firebase-iid). Maven serves 21.1.0,
// but it needs a Firebase project's keys and Google's servers; Firebase is not rebuilt here. No token is
// ever refreshed, so onTokenRefresh is only called by the app itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
