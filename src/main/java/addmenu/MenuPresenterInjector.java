/*
 * Writes the settings task into the presenter's package-visible field; call it before loadData,
 * which reads that field.
 */
package addmenu;

import app.zenrorix.usecase.LoadSettingTask;

/**
 * Field injection for MenuPresenter; must run before loadData.
 */
public final class MenuPresenterInjector {
    public static void injectSettingsRepository(MenuPresenter menuPresenter, LoadSettingTask loadSettingTask) {
        menuPresenter.settingsRepository = loadSettingTask;
    }
}
