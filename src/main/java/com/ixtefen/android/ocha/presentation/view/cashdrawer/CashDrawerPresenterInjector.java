/*
 * Static setters that write the presenter's three package-visible task fields. They need to be
 * called before the presenter runs or unsubscribes any task, because its methods use the fields
 * directly.
 */
package com.ixtefen.android.ocha.presentation.view.cashdrawer;

import app.zenrorix.usecase.CashDrawerTask;
import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.NetworkCheckedTask;

public final class CashDrawerPresenterInjector {

    public static void setLoadSettingTask(CashDrawerPresenter instance, LoadSettingTask loadSettingTask) {
        instance.loadSettingTask = loadSettingTask;
    }

    public static void setNetworkCheckedTask(CashDrawerPresenter instance, NetworkCheckedTask networkCheckedTask) {
        instance.networkCheckedTask = networkCheckedTask;
    }

    public static void setCashDrawerTask(CashDrawerPresenter instance, CashDrawerTask cashDrawerTask) {
        instance.cashDrawerTask = cashDrawerTask;
    }

}
