/*
 * Sends Firebase analytics events whose content carries the current session user ID. init must run
 * first, or logEvent silently drops every event.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;

import app.report.SessionState;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static FirebaseAnalytics firebaseAnalytics;

    public static void logEvent(String event, String content) {
        // The user ID follows the content after one space, so content "open" for user 42 becomes
        // "open 42".
        String userId = content + " " + SessionState.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("content", userId);
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }

    public static void init(Context context) {
        // Log the events with Firebase.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
}
