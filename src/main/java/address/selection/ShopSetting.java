/*
 * One misc setting: a numeric field id with a string value and a dirty flag.
 */
package address.selection;

import com.ixtefen.android.ocha.domain.interactor.enumdata.ShopSettingField;
import com.google.gson.annotations.SerializedName;

public class ShopSetting {
    @SerializedName("value")
    public String value;

    @SerializedName("field")
    public int field;

    @SerializedName("dirty")
    public boolean dirty;

    /**
     * Menu display flags, read from the shop's display setting.
     */
    public boolean itemImageVisible;

    public boolean itemPriceVisible;

    /**
     * Both constructors mark the entry dirty. The boolean form stores "1" or "0", which the
     * CompactSetting readers treat as on and off.
     */
    public ShopSetting(ShopSettingField type, String value) {
        this.field = type.id;
        this.value = value;
        this.dirty = true;
    }

    public ShopSetting(ShopSettingField type, boolean enabled) {
        this.field = type.id;
        this.value = enabled ? "1" : "0";
        this.dirty = true;
    }
}
