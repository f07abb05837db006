// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging; the
// versions asked for are not served here). Firebase is a Google service that is not rebuilt here: there
// are no topics to leave and no message ever arrives. Only the members the app calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns nothing here, while Firebase's method returns a Task<Void> that completes when the
     * topic is left.
     */
    public void unsubscribeFromTopic(String topic) {
    }
}
