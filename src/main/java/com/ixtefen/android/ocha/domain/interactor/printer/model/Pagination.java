/*
 * Gson-mapped paging values: the highest server id and a maximum count, both 0 when absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import com.google.gson.annotations.SerializedName;

public class Pagination {

    @SerializedName("max_server_id")
    public long maxServerId;

    @SerializedName("max_count")
    public int maxCount;

}
