/*
 * Open-bill options as typed fields. CompactSetting.getOpenBillSetting builds them from the flat
 * setting list, and toShopSettings turns them back into that list.
 */
package address.selection;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;

import java.util.ArrayList;
import java.util.List;

public class OpenBillSetting {
    public boolean enabled = false;
    public int nTables = 0;
    public boolean showDuration = false;
    public boolean tableManagementEnabled = false;
    public int durationLimit = 0;

    /**
     * Always emits all five fields, each marked dirty by the ShopSetting constructors. Booleans
     * become "1" or "0" and numbers become decimal strings, e.g. nTables 12 becomes "12".
     */
    public List<ShopSetting> toShopSettings() {
        List<ShopSetting> result = new ArrayList<>();
        result.add(new ShopSetting(ShopSettingField.OPEN_BILL_ENABLED, enabled));
        result.add(new ShopSetting(ShopSettingField.OPEN_BILL_N_TABLES, String.valueOf(nTables)));
        result.add(new ShopSetting(ShopSettingField.OPEN_BILL_SHOW_DURATION, showDuration));
        result.add(new ShopSetting(ShopSettingField.TABLE_MANAGEMENT_ENABLED, tableManagementEnabled));
        result.add(new ShopSetting(ShopSettingField.OPEN_BILL_DURATION_LIMIT, String.valueOf(durationLimit)));
        return result;
    }
}
