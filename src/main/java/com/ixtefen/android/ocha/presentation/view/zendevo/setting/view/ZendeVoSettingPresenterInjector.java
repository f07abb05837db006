/*
 * Assigns each task straight to the presenter's field, which must be reachable from this package.
 * Nothing checks the task, so a null is stored as given.
 */
package com.ixtefen.android.ocha.presentation.view.zendevo.setting.view;

import app.milavio.ZendeVoSettingTask;
import app.zenrorix.usecase.LoadSettingTask;

/**
 * Static setters that place each task into the presenter's @Inject field.
 */
public final class ZendeVoSettingPresenterInjector {
    public static void injectLoadSettingTask(ZendeVoSettingPresenter instance, LoadSettingTask task) {
        instance.loadSettingTask = task;
    }

    public static void injectUpdateSettingTask(ZendeVoSettingPresenter instance, ZendeVoSettingTask task) {
        instance.updateSettingTask = task;
    }
}
