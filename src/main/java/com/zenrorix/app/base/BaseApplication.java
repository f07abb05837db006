/*
 * Application that registers itself with AppContextProvider when its base context is attached,
 * before onCreate runs.
 */
package com.zenrorix.app.base;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.language.AppContextProvider;
public class BaseApplication extends MultiDexApplication {

    public String language = "en";

    @Override
    protected void attachBaseContext(Context base) {
        // Runs first so the base context exists before this object is handed on.
        super.attachBaseContext(base);
        AppContextProvider.setApplication(this);
        AppContextProvider.setLanguageContext(this);
    }
}
