// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging; the
// versions asked for are not served here). No message arrives from Firebase here; this holds the data and
// notification parts that the app reads. Only the members the app calls.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        // Always null here, as nothing sets it; Firebase gives the message's notification part
        // when it has one.
        return notification;
    }

    public static class Notification {
        private String title;
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
