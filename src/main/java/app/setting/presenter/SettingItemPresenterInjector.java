package app.setting.presenter;

import app.zenrorix.usecase.ProductLoader;

/** Assigns the injected dependencies to a {@link SettingItemPresenter}. */
public final class SettingItemPresenterInjector {
    /**
     * Must be set before updateItem or unsubscribe2 is called.
     */
    public static void setPastReportEmailTask(SettingItemPresenter c, ProductLoader arg) {
        c.pastReportEmailTask = arg;
    }
}
