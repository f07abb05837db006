/*
 * Holds constant defaults for the background services; the private constructor keeps the class
 * from being instantiated.
 */
package com.ixtefen.android.ocha.framework.service;

import app.model.version.ServerUrls;

/**
 * Values the app's background services fall back to.
 */
public final class ServiceConstants {

    /** The client type of this build, sent when a request carries none. */
    public static final int DEFAULT_CLIENT_TYPE = ServerUrls.primaryEnv;

    private ServiceConstants() {
    }
}
