/*
 * Drives the main settings screen for a SettingDataView. loadSettings and loadHostInfo push the
 * shop setting and the host info to the view. refreshData and saveSettings start tasks without
 * watching their results. logout clears cookies and sends the view to one of two screens depending
 * on the logout state. All task fields and the cookie jar are set from outside through
 * SettingPresenterInjector. unsubscribe2 cancels every task.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.ixtefen.android.ocha.domain.interactor.login.LogoutTask;
import com.ixtefen.android.ocha.domain.interactor.slave.task.CurrentHostInfoTask;

import address.selection.CompactSetting;

import app.mvp.BasePresenter;
import app.zenrorix.usecase.LanguageSettingUpdate;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.SettingCheckTask;

import host.model.HostInfo;

import rx.Subscriber;

public class SettingPresenter extends BasePresenter<SettingDataView> {


    LogoutTask logoutTask;
    SettingCheckTask syncTask;
    ClearableCookieJar cookieJar;
    CurrentHostInfoTask hostInfoTask;
    LoadSettingTask shopTask;
    LanguageSettingUpdate languageTask;

    public SettingPresenter(SettingDataView view) {
        super(view);
    }

    @Override
    public void unsubscribe2() {
        super.unsubscribe2();
        // There are no null checks here, so all five tasks must be injected before the view
        // detaches.
        logoutTask.unsubscribe();
        syncTask.unsubscribe();
        hostInfoTask.unsubscribe();
        shopTask.unsubscribe();
        languageTask.unsubscribe();
    }

    public void loadSettings() {
        shopTask.execute(new Subscriber<CompactSetting>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CompactSetting setting) {
                // A null setting is skipped, so the view is only updated with real data.
                if (setting != null)
                    view.showSettings(setting);
            }
        });
    }

    public void loadHostInfo() {
        hostInfoTask.executeWithUnsubscribe(new Subscriber<HostInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HostInfo hostInfo) {
                view.setHostInfo(hostInfo);
            }
        }, true);
    }

    public void refreshData() {
        syncTask.executeOnEmptySubscriber();
    }

    public void logout() {
        // The kicked flag is reset on each run because the same task object is reused across
        // calls.
        logoutTask.setKicked(false);
        logoutTask.execute(new Subscriber<LogoutTask.LogoutState>() {
            @Override
            public void onNext(LogoutTask.LogoutState state) {
                // Cookies are cleared for every state before navigation; a state other than the
                // two checked below clears cookies and nothing else.
                cookieJar.clear();
                if (state == LogoutTask.LogoutState.LOGOUT_TO_DALDEDOR) {
                    view.logoutToSplash();
                } else if (state == LogoutTask.LogoutState.LOGOUT_TO_SPLASH) {
                    view.logoutToMainLogin();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.showError(e);
            }
        });
    }

    public void saveSettings(String language) {
        languageTask.setLanguage(language);
        // Force refresh is set on every save, and the result is ignored through an empty
        // subscriber.
        languageTask.setForceRefresh(true);
        languageTask.executeOnEmptySubscriber();
    }

}
