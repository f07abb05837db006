package com.ixtefen.android.ocha.presentation.view.setting;

/**
 * A settings panel that can show itself again after its state changed.
 */
public interface RefreshableSettingView extends SettingBaseView {
    void refresh();
}
