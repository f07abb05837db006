package com.ixtefen.android.ocha.presentation.view.activity;

import com.ixtefen.android.ocha.domain.interactor.login.model.GetLoginTokenResponseModel;
import com.ixtefen.android.ocha.domain.interactor.login.model.ReleaseVersion;

import app.mvp.BaseView;
import host.model.HostInfo;

/**
 * Login outcome callbacks. On success the token response is delivered together with the host the
 * session is bound to.
 */
public interface SessionView extends BaseView {
    void onLoginRetry();

    void onLoginSucceeded(GetLoginTokenResponseModel getLoginTokenResponseModel, HostInfo hostInfo);

    void showLoginInfo(GetLoginTokenResponseModel getLoginTokenResponseModel);

    void showReleaseVersion(ReleaseVersion releaseVersion);
}
