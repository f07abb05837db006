/*
 * Answers yes/no questions about the delivery integration from a CompactSetting by comparing
 * feature flags and shop setting values with "1" or "0". Some answers also depend on the user role
 * or company id held in SessionState. A null setting gives false from every method except
 * isFoodyBlocked, which gives true.
 */
package app.report;

import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.UserRoleType;

import address.selection.CompactSetting;

public class FoodySettingsUtils {

    public static boolean isSettingsReady(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        return compactSetting.isCashDrawerEnabled() &&
                compactSetting.isDeliveryOrderToCashDrawer();
    }

    public static boolean isOrderNotificationDisabled(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        // True only when the sound and toast device settings are both exactly "0"; a missing value
        // or any other text gives false.
        return "0".equals(compactSetting.getShopSettingValue(ShopSettingField.DEVICE_SETTING_FOODY_ORDER_UPDATE_SOUND))
                && "0".equals(compactSetting.getShopSettingValue(ShopSettingField.DEVICE_SETTING_FOODY_ORDER_UPDATE_TOAST));
    }

    public static boolean isAutoAcceptForDevice(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        // The stored device id text is compared with SessionState.getCompanyId() as a decimal
        // string, so company id 42 matches only "42"; startSession fills that id from
        // model.deviceId.
        return "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_AUTO_ACCEPT_DELIVERY))
                && String.valueOf(SessionState.getCompanyId()).equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_AUTO_ACCEPT_DELIVERY_DEVICE_ID));
    }

    public static boolean isFoodyActive(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        // Same three checks as isFoodyIntegrated.
        return compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED.id)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_SHOP_APPROVED))
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_RECEIVE_DELIVERY_ORDER));
    }

    public static boolean isFoodyBlocked(CompactSetting compactSetting) {
        if (compactSetting == null) return true;
        if (!compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED.id)) return true;
        // Once the feature is on, chain owners, shop owners and shop managers are never blocked;
        // other roles stay blocked until the shop is integrated.
        if (!isFoodyIntegrated(compactSetting) && SessionState.getUserRole() != UserRoleType.CHAIN_OWNER
                && SessionState.getUserRole() != UserRoleType.SHOP_OWNER
                && SessionState.getUserRole() != UserRoleType.SHOP_MANAGER) {
            return true;
        }
        return false;
    }

    public static boolean isFoodyAvailable(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        if (!compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED.id)) return false;
        return isFoodyIntegrated(compactSetting);
    }

    public static boolean isAutoAcceptOrderEnabled(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        return compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_AUTO_ACCEPT_ORDER_ENABLED.id);
    }

    public static boolean isAutoAcceptDelivery(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        return "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_AUTO_ACCEPT_DELIVERY));
    }

    public static boolean canReceiveDeliveryOrders(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        // An approved shop with the feature on qualifies if it receives delivery orders, or if the
        // session user is a chain owner, shop owner or shop manager even with receiving turned
        // off.
        return compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED.id)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_SHOP_APPROVED))
                && ("1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_RECEIVE_DELIVERY_ORDER))
                || SessionState.getUserRole() == UserRoleType.CHAIN_OWNER
                || SessionState.getUserRole() == UserRoleType.SHOP_OWNER
                || SessionState.getUserRole() == UserRoleType.SHOP_MANAGER);
    }

    public static boolean isReceivingOrders(CompactSetting compactSetting) {
        // The added receive check makes the role branch irrelevant, so the result matches
        // isFoodyIntegrated; a null setting stops at the first call.
        return canReceiveDeliveryOrders(compactSetting)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_RECEIVE_DELIVERY_ORDER));
    }

    public static boolean isOrderSoundEnabled(CompactSetting compactSetting) {
        // isFoodyIntegrated returns false for null, so the second check never runs on a null
        // setting.
        return isFoodyIntegrated(compactSetting)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.DEVICE_SETTING_FOODY_ORDER_UPDATE_SOUND));
    }

    public static boolean isOrderToastEnabled(CompactSetting compactSetting) {
        return isFoodyIntegrated(compactSetting)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.DEVICE_SETTING_FOODY_ORDER_UPDATE_TOAST));
    }

    public static boolean isFoodyIntegrated(CompactSetting compactSetting) {
        if (compactSetting == null) return false;
        // Requires all three at once: the integration feature, shop approval and receiving
        // delivery orders.
        return compactSetting.isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_FOODY_INTEGRATION_ENABLED.id)
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_SHOP_APPROVED))
                && "1".equals(compactSetting.getShopSettingValue(ShopSettingField.SETTING_FOODY_RECEIVE_DELIVERY_ORDER));
    }
}
