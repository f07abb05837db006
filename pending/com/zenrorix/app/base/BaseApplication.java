package com.zenrorix.app.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import startup.AppContextProvider;

public class BaseApplication extends MultiDexApplication {

    public String language = "en";

    /**
     * The context provider is attached before install, once the base context is available.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextProvider.attach(this);
        AppContextProvider.install(this);
    }
}
