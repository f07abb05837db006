/*
 * Shared contract for setting views that report progress, refresh state and errors.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;

public interface SettingProgressView extends BaseView {
    boolean isInProgress();

    boolean isRefreshing();

    void setInProgress(boolean z);

    void showError(Throwable th);
}
