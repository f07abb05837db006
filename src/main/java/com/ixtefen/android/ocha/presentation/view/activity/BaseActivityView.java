/*
 * Contract for activity views: session check, permission delivery, error and connection-setting
 * dialogs, and logout, on top of BaseView.
 */
package com.ixtefen.android.ocha.presentation.view.activity;

import java.util.List;

import app.mvp.BaseView;

public interface BaseActivityView extends BaseView {
    boolean checkSessionValid();

    void onPermissionsLoaded(List<String> permissions);

    void showErrorDialog(String message);

    boolean showConnectSettingDialog();

    void logout();
}
