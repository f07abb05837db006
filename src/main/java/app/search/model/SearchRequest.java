/*
 * Search body whose shop_id is set at construction from SessionState.getUserId(), with a
 * KeyValueItem under search_data.
 */
package app.search.model;

import app.report.SessionState;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {
    @SerializedName("shop_id")
    public long shopId = SessionState.getUserId();
    @SerializedName("search_data")
    public KeyValueItem searchData;
}
