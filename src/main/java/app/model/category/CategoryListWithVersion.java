/*
 * Gson-mapped category list and category_version, added on top of the fields BaseResponse2
 * carries.
 */
package app.model.category;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import menu.category.Category;

import java.util.List;

public class CategoryListWithVersion extends BaseResponse2 {
    @SerializedName("category_version")
    public long categoryVersion;

    @SerializedName("categories")
    public List<Category> categories;
}
