/*
 * Holds one link between an item and a modifier set, serialized by Gson under the snake_case keys
 * on its fields. The modSet reference is transient, so it stays out of the JSON.
 */
package app.model.modifier;

import com.google.gson.annotations.SerializedName;

import app.base.SyncEntity;

public class ItemModifierLink extends SyncEntity {

    @SerializedName("item_cid")
    public String itemClientId;

    @SerializedName("mod_set_cid")
    public String modSetClientId;

    public transient ModifierSet modSet;

    @SerializedName("sequence")
    public int sequence;

    @SerializedName("is_active")
    public boolean isActive;

    /**
     * Copies the base sync fields and the four serialized link fields from another link, but
     * leaves this link's transient modSet as it was. A null source leaves this object unchanged.
     */
    public void copyFrom2(ItemModifierLink itemModifierLink) {
        if (itemModifierLink == null) {
            return;
        }
        super.copyFrom(itemModifierLink);
        this.itemClientId = itemModifierLink.itemClientId;
        this.modSetClientId = itemModifierLink.modSetClientId;
        this.sequence = itemModifierLink.sequence;
        this.isActive = itemModifierLink.isActive;
    }

    public ItemModifierLink() {
    }

    public ItemModifierLink(String modSetClientId) {
        this.modSetClientId = modSetClientId;
    }
}
