/*
 * Callbacks for a session check: a missing login token, an auto-login result with host info, a
 * required login carrying the token response, and an update reminder.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersionModel;

import app.mvp.BaseView;
import host.model.HostInfo;

public interface SessionView extends BaseView {
    void onLoginTokenMissing();

    void onAutoLoginResult(GetLoginTokenResponseModel getLoginTokenResponseModel, HostInfo hostInfo);

    void onLoginRequired(GetLoginTokenResponseModel getLoginTokenResponseModel);

    void showUpdateReminder(ReleaseVersionModel releaseVersionModel);
}
