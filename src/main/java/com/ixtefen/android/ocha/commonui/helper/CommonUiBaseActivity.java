/*
 * getUserKey is read in attachBaseContext and getThemeRes in onCreate; subclasses override these
 * hooks instead of the lifecycle methods.
 */
package com.ixtefen.android.ocha.commonui.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the screen's theme before its views are made and shows the
 * screen in the language that getUserKey names.
 */
public abstract class CommonUiBaseActivity extends AppCompatActivity {

    /**
     * Theme set before super.onCreate; 0 keeps the theme of the manifest.
     */
    public int getThemeRes() {
        return 0;
    }

    /**
     * Language code the screen's resources are shown in; null keeps the device's language.
     */
    public String getUserKey() {
        return null;
    }

    /**
     * Whether this screen drives the customer display; screens that do override this.
     */
    protected boolean isZendeVoSupported() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so an override of getUserKey cannot rely on
        // anything set up in onCreate.
        String language = getUserKey();
        super.attachBaseContext(language != null ? CommonHelper.createLocalizedContextApi24(newBase, language) : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeRes = getThemeRes();
        // The theme is set before super.onCreate so that it is in place when the base class sets
        // up the window.
        if (themeRes != 0) {
            setTheme(themeRes);
        }
        super.onCreate(savedInstanceState);
    }
}
