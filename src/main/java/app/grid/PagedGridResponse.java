/*
 * SyncResponse subtype that only adds a Gson-mapped pages list of GridPageItem.
 */
package app.grid;

import app.base.SyncResponse;
import app.grid.model.GridPageItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedGridResponse extends SyncResponse {
    @SerializedName("pages")
    public List<GridPageItem> pages;
}
