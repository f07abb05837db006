/*
 * Gson-mapped holder of a cid_type integer and its GridPageItem pages, with no version field.
 */
package app.grid;

import app.grid.model.GridPageItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedGridInfo {
    @SerializedName("cid_type")
    public int cidType;
    @SerializedName("pages")
    public List<GridPageItem> pages;
}
