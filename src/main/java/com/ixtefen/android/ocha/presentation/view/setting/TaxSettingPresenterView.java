package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;

public interface TaxSettingPresenterView extends BaseView {

    /**
     * Tells the view that the request was sent.
     */
    void showRequestSent();

    void setInProgress(boolean inProgress);

    boolean isInProgress();
}
