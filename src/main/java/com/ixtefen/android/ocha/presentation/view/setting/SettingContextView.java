/*
 * Setting view contract that also exposes the Android Context it runs in.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import android.content.Context;

public interface SettingContextView extends BaseSettingView2 {

    Context getContext();
}
