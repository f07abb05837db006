/*
 * Static setters that fill SettingPresenter's package-private task and cookie-jar fields, one
 * setter per field, each overwriting the field with no null check. All six must run before the
 * presenter is used, because its methods use the fields directly.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;

import app.zenrorix.usecase.LanguageSettingUpdate;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingCheckTask;

public final class SettingPresenterInjector {


    /**
     * Here finder is the presenter being filled, not a view finder.
     */
    public static void injectCookieJar(SettingPresenter finder, ClearableCookieJar source) {
        finder.cookieJar = source;
    }


    public static void injectSyncTask(SettingPresenter finder, SettingCheckTask source) {
        finder.syncTask = source;
    }

    public static void injectHostInfoTask(SettingPresenter finder, CurrentHostInfoTask source) {
        finder.hostInfoTask = source;
    }

    public static void injectShopTask(SettingPresenter finder, LoadSettingTask source) {
        finder.shopTask = source;
    }

    public static void injectLogoutTask(SettingPresenter finder, LogoutTask source) {
        finder.logoutTask = source;
    }

    public static void injectLanguageTask(SettingPresenter finder, LanguageSettingUpdate source) {
        finder.languageTask = source;
    }
}
