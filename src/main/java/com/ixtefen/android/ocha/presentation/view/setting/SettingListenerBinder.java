/*
 * Static helpers that write a prepare task or a disable task directly into a
 * DisableAccountPresenter's fields, replacing the previous value.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import service.DisableAccountPrepareTask;
import service.DisableAccountTask;

public final class SettingListenerBinder {

    public static void setPrimaryListener(DisableAccountPresenter presenter, DisableAccountPrepareTask prepareTask) {
        presenter.disableAccountPrepareTask = prepareTask;
    }

    public static void setSecondaryListener(DisableAccountPresenter presenter, DisableAccountTask disableTask) {
        presenter.disableAccountTask = disableTask;
    }
}
