package com.ixtefen.android.ocha.presentation.view.setting;

import app.mvp.BaseView;

public interface TaxSettingPresenterView extends BaseView {

    /**
     * Asks the view to load the taxes again.
     */
    void refreshTaxes();

    void setInProgress(boolean inProgress);

    boolean isInProgress();
}
