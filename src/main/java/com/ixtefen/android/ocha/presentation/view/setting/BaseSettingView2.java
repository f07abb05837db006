/*
 * A settings screen that presenters use to turn the busy state on and off and to report a failed
 * job.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;

/**
 * A settings screen that shows when a job is running and shows the error a job ended with.
 */
public interface BaseSettingView2 extends BaseView {
    void setInProgress(boolean inProgress);

    void showError(Throwable throwable);
}
