// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid). Maven serves 21.1.0, but it
// needs a Firebase project's keys and Google's servers to issue a token; Firebase is a Google service that
// is not rebuilt here. No token is ever issued: getToken() answers null, as before Firebase has issued one.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
