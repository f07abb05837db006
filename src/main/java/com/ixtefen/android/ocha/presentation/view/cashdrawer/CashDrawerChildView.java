/*
 * Contract for the detail views shown in the cash drawer screen, which receive that screen through
 * setCashDrawerMainView.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import app.mvp.BaseView;

public interface CashDrawerChildView extends BaseView {

    void setInProgress(boolean inProgress);

    boolean isInProgress();

    void setCashDrawerMainView(CashDrawerView mainView);

}
