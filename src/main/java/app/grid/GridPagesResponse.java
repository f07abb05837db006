/*
 * Response on BaseResponse2 that Gson fills with a grid_version number and a list of GridPageItem
 * pages.
 */
package app.grid;

import app.base.BaseResponse2;
import app.grid.model.GridPageItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GridPagesResponse extends BaseResponse2 {
    @SerializedName("grid_version")
    public long gridVersion;
    @SerializedName("pages")
    public List<GridPageItem> pages;
}
