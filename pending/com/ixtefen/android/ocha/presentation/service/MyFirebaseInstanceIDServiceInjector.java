/*
 * Assigns the token repository directly; the service field must stay package-visible for this
 * setter to reach it.
 */
package com.ixtefen.android.ocha.presentation.service;

import push.TokenRepository;

public final class MyFirebaseInstanceIDServiceInjector {

    public static void setTokenRepository(MyFirebaseInstanceIDService target, TokenRepository value) {
        target.tokenRepository = value;
    }
}
