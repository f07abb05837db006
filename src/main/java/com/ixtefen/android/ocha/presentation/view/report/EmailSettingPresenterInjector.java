/*
 * Sets EmailSettingPresenter's package-private use-case fields, one static method per field; both
 * must be called before the presenter loads or saves anything.
 */
package com.ixtefen.android.ocha.presentation.view.report;

import app.zenrorix.usecase.LoadSettingTask;
import app.zenrorix.usecase.ShopSettingUpdateAndSync;

public final class EmailSettingPresenterInjector {
    public static void injectEmailSettingRepo(final EmailSettingPresenter presenter, final LoadSettingTask loadSettingTask) {
        presenter.emailSettingRepo = loadSettingTask;
    }

    public static void injectShopSettingRepo(final EmailSettingPresenter presenter, final ShopSettingUpdateAndSync shopSettingUpdateAndSync) {
        presenter.shopSettingRepo = shopSettingUpdateAndSync;
    }
}
