/*
 * Static setters that write each given task object straight into a matching field of a
 * PhoneSettingPresenter, so the presenter's collaborators are supplied from outside rather than
 * built inside it. Each method only assigns: it does no null check, and calling it again replaces
 * the earlier object.
 */
package com.ixtefen.android.ocha.presentation.view.setting;

import app.alsato.UpdateChainShopProfile;
import app.alsato.UpdateMobileNumber;
import app.zenrorix.usecase.SettingFlagByKeyTask;
import app.zenrorix.usecase.SettingFlagByNameTask;
import app.zenrorix.usecase.SettingValueByKeyTask;
import app.zenrorix.usecase.SettingValuePairTask;

public final class ComponentInjector {

    /**
     * Field names and parameter types are paired as written here, so the presenter field type
     * decides which object each setter accepts.
     */
    public static void injectPrepareUpdateBranchProfileTask(PhoneSettingPresenter self, UpdateMobileNumber service) {
        self.prepareUpdateBranchProfileTask = service;
    }

    public static void injectSendNewPhoneOTPTask(PhoneSettingPresenter self, SettingValueByKeyTask service) {
        self.sendNewPhoneOTPTask = service;
    }

    /**
     * Sets sendOldPhoneOTPTask.
     */
    public static void injectSendOldPhoneOTPTask(PhoneSettingPresenter self, SettingFlagByKeyTask service) {
        self.sendOldPhoneOTPTask = service;
    }

    public static void injectUpdateBranchProfileTask(PhoneSettingPresenter self, UpdateChainShopProfile service) {
        self.updateBranchProfileTask = service;
    }

    public static void injectUpdateNewPhoneTask(PhoneSettingPresenter self, SettingValuePairTask service) {
        self.updateNewPhoneTask = service;
    }

    public static void injectVerifyOldPhoneTask(PhoneSettingPresenter self, SettingFlagByNameTask service) {
        self.verifyOldPhoneTask = service;
    }
}
