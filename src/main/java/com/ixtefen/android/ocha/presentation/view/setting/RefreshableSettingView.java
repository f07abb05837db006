package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * A settings panel that shows its pending state once a request was sent.
 */
public interface RefreshableSettingView extends SettingBaseView {
    void showPendingView();
}
