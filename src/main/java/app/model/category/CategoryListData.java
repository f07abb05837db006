/*
 * Gson-mapped sync response whose category list is read from the JSON key categories.
 */
package app.model.category;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import menu.category.Category;

import java.util.List;

public class CategoryListData extends SyncResponse {

    @SerializedName("categories")
    public List<Category> categories;
}
