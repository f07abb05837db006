/*
 * Aggregates a shop's settings as received in JSON and answers typed queries over them. Most
 * getters scan the misc_settings list of field-id and string-value pairs for a ShopSettingField
 * id, treat "1" as on, parse numbers with Integer.parseInt, and fall back to a fixed default when
 * the list or entry is absent. The two merge methods fold newer lists into the stored ones in
 * place: values of matching ids are updated and new ids are appended, so existing entries keep
 * their order. The payment-setting getter also copies a feature flag onto the stored payment
 * object.
 */
package address.selection;

import app.ad.ZendeVoSettingInfo;
import app.report.SessionState;
import app.report.StringUtils;
import com.ixtefen.android.ocha.domain.interactor.enumdata.FeatureSettingField;
import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.google.gson.annotations.SerializedName;
import host.model.HostInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompactSetting {
    @SerializedName("shop_profile")
    public ShopProfile shopProfile;
    @SerializedName("email")
    public EmailSetting emailSetting;
    @SerializedName("receipt")
    public ReceiptSetting receiptSetting;

    @SerializedName("misc_settings")
    public List<ShopSetting> shopSettings;
    @SerializedName("feature_settings")
    public List<FeatureSetting> shopFeatures;
    @SerializedName("shop_host_info")
    public HostInfo hostInfo;
    @SerializedName("dual_screen_ad_setting")
    public ZendeVoSettingInfo zendeVoSetting;
    @SerializedName("promptpay_setting")
    public PromptPaySetting promptPaySetting;
    @SerializedName("online_menu_setting")
    public OnlineMenuSetting onlineMenuSetting;
    /**
     * The shop's menu display setting (item images and prices on the grid); null when not sent.
     */
    public ShopSetting shopSetting;

    public ShopSetting getShopSetting() {
        return shopSetting;
    }

    /**
     * Keeps only entries for the two enum fields named in the condition whose value is "1". It
     * returns null when shopSettings is null or empty, but an empty list when entries exist and
     * none match, so callers must handle both.
     */
    public List<ShopSetting> getAirpayShopSettings() {
        if (shopSettings != null && !shopSettings.isEmpty()) {
            List<ShopSetting> result = new ArrayList<>();
            for (ShopSetting shopSetting : shopSettings) {
                if ((shopSetting.field == ShopSettingField.SETTING_AIRPAY_CSB_DYNAMIC.id || shopSetting.field == ShopSettingField.SETTING_AIRPAY_BSC.id) && "1".equals(shopSetting.value)) {
                    result.add(shopSetting);
                }
            }

            return result;
        }

        return null;
    }

    /**
     * The first matching entry with a non-empty value wins, and later duplicates are ignored; e.g.
     * value "3" gives 3. It returns 0 when no such entry exists.
     */
    public int getPrintTimesLimit() {
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.SETTING_PRINT_TIMES_LIMIT.id && !StringUtils.isEmpty(shopSetting.value)) {
                    // A non-numeric value makes parseInt throw NumberFormatException out of this
                    // method.
                    return Integer.parseInt(shopSetting.value);
                }
            }
        }
        return 0;
    }

    /**
     * Never returns null. Without a stored setting, a fresh default object is returned but not
     * stored, so changes made to it are not kept here.
     */
    public OnlineMenuSetting getOnlineMenuSetting() {
        if (onlineMenuSetting != null) {
            return onlineMenuSetting;
        }
        return new OnlineMenuSetting();
    }


    /**
     * Builds a new OpenBillSetting on each call, starting from its defaults and overwriting fields
     * from matching entries. The loop does not stop early, so a later duplicate overrides an
     * earlier one. Example: OPEN_BILL_ENABLED "1" and OPEN_BILL_N_TABLES "12" give enabled true
     * and nTables 12, with the rest left at their defaults.
     */
    public OpenBillSetting getOpenBillSetting() {
        OpenBillSetting data = new OpenBillSetting();
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.OPEN_BILL_ENABLED.id) {
                    // Any value other than exactly "1", including null, turns the flag off.
                    data.enabled = "1".equals(shopSetting.value);
                }
                if (shopSetting.field == ShopSettingField.OPEN_BILL_N_TABLES.id && !StringUtils.isEmpty(shopSetting.value)) {
                    data.nTables = Integer.parseInt(shopSetting.value);
                }
                if (shopSetting.field == ShopSettingField.OPEN_BILL_SHOW_DURATION.id) {
                    data.showDuration = "1".equals(shopSetting.value);
                }
                if (shopSetting.field == ShopSettingField.TABLE_MANAGEMENT_ENABLED.id) {
                    data.tableManagementEnabled = "1".equals(shopSetting.value);
                }
                if (shopSetting.field == ShopSettingField.OPEN_BILL_DURATION_LIMIT.id && !StringUtils.isEmpty(shopSetting.value)) {
                    // Like the table count, an empty or null value here keeps the default.
                    data.durationLimit = Integer.parseInt(shopSetting.value);
                }
            }
        }
        return data;
    }

    /**
     * Recomputes the transient link flag from the feature list on every call, so isActive on the
     * returned object reflects the current features; the stored object itself is mutated. When
     * nothing is stored, a default object is returned without that flag being set.
     */
    public PromptPaySetting getPromptPaySetting() {
        if (promptPaySetting != null) {
            promptPaySetting.linkedToShopeePay = isFeatureEnabled(FeatureSettingField.FEATURE_SETTING_FIELD_AIRPAY_MERCHANT_LINKING.id);
            return promptPaySetting;
        }
        return new PromptPaySetting();
    }

    /**
     * Defaults to 1 when no entry exists. The value is parsed without an emptiness check, so null
     * or non-numeric text throws NumberFormatException.
     */
    public int getReceiptCount() {
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.RECEIPT_COUNT.id) {
                    return Integer.parseInt(shopSetting.value);
                }
            }
        }

        return 1;
    }

    /**
     * Returns the raw string of the first entry with the field's id, or null when the list is
     * missing or has no such entry; isShopSettingEnabled builds on this.
     */
    public String getShopSettingValue(ShopSettingField field) {
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == field.id) {
                    return shopSetting.value;
                }
            }
        }

        return null;
    }

    /**
     * Scans the whole list, so the last matching entry decides; the result is false when none
     * matches.
     */
    public boolean isCashDrawerEnabled() {
        boolean isEnabled = false;
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.SHOP_SETTING_FIELD_CASH_DRAWER_STATUS.id) {
                    isEnabled = "1".equals(shopSetting.value);
                }
            }
        }
        return isEnabled;
    }

    /**
     * Compares the value of the first feature entry with this id to "1"; the result is false when
     * the list is absent or the id is missing.
     */
    public boolean isFeatureEnabled(int featureFiled){
        if (shopFeatures != null) {
            for (FeatureSetting setting : shopFeatures) {
                if (setting.fieldId == featureFiled) {
                    return setting.value.contentEquals("1");
                }
            }
        }

        return false;
    }

    /**
     * The entry's value is parsed as a number and compared with the session's company id. The
     * result is true only on a match, and each parsable matching entry reassigns it, so the last
     * one decides.
     */
    public boolean isDeliveryOrderToCashDrawer() {
        boolean isDeliveryOrderToCashDrawer = false;
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.SETTING_RECEIVE_DELIVERY_ORDER_TO_CASH_DRAWER_DEVICE_ID.id) {
                    try {
                        isDeliveryOrderToCashDrawer = (SessionState.getCompanyId() == Long.valueOf(shopSetting.value));
                    } catch (NumberFormatException ignored) {
                        // keep the previous result when the value is not a number
                    }

                }
            }
        }
        return isDeliveryOrderToCashDrawer;
    }

    /**
     * Unlike the other flags, this one defaults to true when no entry exists; a present entry is
     * on only for "1".
     */
    public boolean isPrintCartIssueBillEnabled() {
        if (shopSettings != null) {
            for (ShopSetting shopSetting : shopSettings) {
                if (shopSetting.field == ShopSettingField.SETTING_PRINT_CART_ISSUE_BILL_ENABLED.id) {
                    return "1".equals(shopSetting.value);
                }
            }
        }

        return true;
    }

    /**
     * Null or empty input changes nothing. When nothing is stored, the incoming list object itself
     * is adopted, so both references share it. Otherwise stored entries with a matching fieldId
     * take the new value and unknown ids are appended, which requires the stored list to support
     * add.
     */
    public void mergeFeatureSettings(List<FeatureSetting> featureSettings) {
        if (featureSettings != null && !featureSettings.isEmpty()) {
            if (shopFeatures == null) {
                shopFeatures = featureSettings;
            } else {
                // If the stored list repeats an id, only the last such entry is in the map and
                // gets updated.
                Map<Integer, FeatureSetting> map = new HashMap<>();
                for (FeatureSetting featureSetting : shopFeatures) {
                    map.put(featureSetting.fieldId, featureSetting);
                }

                for (FeatureSetting featureSetting : featureSettings) {
                    FeatureSetting oldSetting = map.get(featureSetting.fieldId);
                    if (oldSetting == null) {
                        shopFeatures.add(featureSetting);
                    } else {
                        oldSetting.value = featureSetting.value;
                    }
                }
            }
        }
    }

    /**
     * Works like the feature merge, but a matched entry's dirty flag becomes toUpload. Appended
     * entries, and an adopted list, keep their own dirty flags.
     */
    public void mergeShopSettings(List<ShopSetting> settings, boolean toUpload) {
        if (settings != null && !settings.isEmpty()) {
            if (shopSettings == null) {
                shopSettings = settings;
            } else {
                Map<Integer, ShopSetting> map = new HashMap<>();
                for (ShopSetting shopSetting : shopSettings) {
                    map.put(shopSetting.field, shopSetting);
                }

                for (ShopSetting shopSetting : settings) {
                    ShopSetting oldSetting = map.get(shopSetting.field);
                    if (oldSetting == null) {
                        shopSettings.add(shopSetting);
                    } else {
                        oldSetting.value = shopSetting.value;
                        oldSetting.dirty = toUpload;
                    }
                }
            }
        }
    }

    public boolean isShopSettingEnabled(ShopSettingField setting) {
        return "1".equals(getShopSettingValue(setting));
    }

    /**
     * The standalone shopSetting field is not included in this text.
     */
    @Override
    public String toString() {
        return "CompactSetting{" +
                "shopProfile=" + shopProfile +
                ", emailSetting=" + emailSetting +
                ", receiptSetting=" + receiptSetting +
                ", shopSettings=" + shopSettings +
                ", shopFeatures=" + shopFeatures +
                ", hostInfo=" + hostInfo +
                ", zendeVoSettingInfo=" + zendeVoSetting +
                ", promptPaySetting=" + promptPaySetting+
                ", onlineMenuSetting=" + onlineMenuSetting +
                '}';
    }
}
