/*
 * Wraps the bundles to save as an array under the bundles key.
 */
package modifierapi;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the modifier update: the sets to save, each with its parts.
 */
public class ItemModifierUpdateRequest {
    @SerializedName("bundles")
    public ItemModifierBundle[] itemModifiers;
}
