/*
 * Gson-mapped response that pairs the category list with its category_version number.
 */
package app.model.category;

import com.google.gson.annotations.SerializedName;

import menu.category.Category;

import java.util.List;

public class CategoryListResponse {
    @SerializedName("category_version")
    public long categoryVersion;

    @SerializedName("categories")
    public List<Category> categories;
}
