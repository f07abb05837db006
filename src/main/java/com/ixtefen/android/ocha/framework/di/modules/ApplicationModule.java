/*
 * Supplies two application-wide objects: a file-backed Cache built from the Application, and a
 * PushTokenStore that combines that cache with the PushTokenUploader and is returned as a
 * PrintSettingsStore.
 */
package com.ixtefen.android.ocha.framework.di.modules;

import android.app.Application;

import app.gcache.Cache;
import app.gcache.FileCache;
import app.printing.settings.PrintSettingsStore;
import app.push.token.PushTokenStore;

import notification.PushTokenUploader;

public class ApplicationModule {

    public Cache provideStorage(Application application) {
        return new FileCache(application);
    }

    public PrintSettingsStore providePushTokenStore(Cache storage, PushTokenUploader pushTokenUploader) {
        return new PushTokenStore(storage, pushTokenUploader);
    }

}
