/*
 * A single-field request whose value is sent under the modifier_version key.
 */
package modifierapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the modifier fetch: the modifier data version the device already has.
 */
public class ItemModifierGetRequest {
    @SerializedName("modifier_version")
    public long groupId;
}
