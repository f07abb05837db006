// Stand-in for Google Analytics for Firebase's FirebaseAnalytics (com.google.firebase:firebase-analytics,
// not served here). Firebase is a Google service that is not rebuilt here: events are not sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
    }
}
