/*
 * Gson-mapped holder for only a category_version number.
 */
package app.model.category;

import com.google.gson.annotations.SerializedName;

public class CategoryVersion {
    @SerializedName("category_version")
    public long categoryVersion;
}
