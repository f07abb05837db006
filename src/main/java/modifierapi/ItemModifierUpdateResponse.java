/*
 * Adds the stored bundles, under the bundles key, to the common response fields.
 */
package modifierapi;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the modifier update: the sets as the server stored them.
 */
public class ItemModifierUpdateResponse extends BaseResponse2 {
    @SerializedName("bundles")
    public ItemModifierBundle[] bundles;
}
