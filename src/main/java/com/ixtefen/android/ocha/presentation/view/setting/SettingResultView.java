/*
 * Image setting view that can also show an OnlineMenuSetting result.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import address.selection.OnlineMenuSetting;
import app.setting.image.ImageSettingView;

public interface SettingResultView extends ImageSettingView {
    void showResult(OnlineMenuSetting setting);
}
