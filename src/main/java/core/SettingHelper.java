/*
 * Reads three shop flags from a CompactSetting. Two of them compare a string setting with "1";
 * table mode reads a boolean from the open bill setting.
 */
package core;

import address.selection.CompactSetting;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

/**
 * Shop setting checks of the home screen; a null setting (not loaded yet) counts as off.
 */
public class SettingHelper {

    public static boolean isMembershipVisible(CompactSetting setting) {
        // The comparison puts the constant first, so a missing value just counts as off. Only the
        // exact string "1" turns the flag on.
        return setting != null && "1".equals(setting.getShopSettingValue(ShopSettingField.SETTING_MEMBERSHIP_ENABLED));
    }

    public static boolean isTableModeEnabled(CompactSetting setting) {
        return setting != null && setting.getOpenBillSetting().tableManagementEnabled;
    }

    public static boolean isQueueEnabled(CompactSetting setting) {
        return setting != null && "1".equals(setting.getShopSettingValue(ShopSettingField.SETTING_PRINTING_FORMAT_PRINT_QUEUE_NUMBER_ON_RECEIPT));
    }
}
