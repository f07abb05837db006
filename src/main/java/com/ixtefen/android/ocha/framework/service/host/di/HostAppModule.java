/*
 * Binds Cache to a new FileCache built from the given Context on each call.
 */
package com.ixtefen.android.ocha.framework.service.host.di;

import android.content.Context;

import app.gcache.Cache;
import app.gcache.FileCache;

public class HostAppModule {
    public Cache provideCache(Context context) {
        return new FileCache(context);
    }
}
