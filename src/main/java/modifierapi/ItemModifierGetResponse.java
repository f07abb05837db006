/*
 * Adds the modifier version and the changed bundles to the common response; hasNoChanges tests
 * only the bundles, whatever the version holds.
 */
package modifierapi;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the modifier fetch: the sets changed since the version sent, and the current version.
 */
public class ItemModifierGetResponse extends BaseResponse2 {
    @SerializedName("modifier_version")
    public long version;

    @SerializedName("bundles")
    public ItemModifierBundle[] bundles;

    public boolean hasNoChanges() {
        return bundles == null || bundles.length == 0;
    }
}
