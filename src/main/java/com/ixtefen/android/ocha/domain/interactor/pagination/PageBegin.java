/*
 * Gson-mapped holder of three long positions; any key missing from the JSON leaves its field at 0.
 */
package com.ixtefen.android.ocha.domain.interactor.pagination;

import com.google.gson.annotations.SerializedName;

public class PageBegin {

    @SerializedName("server_id")
    public long serverId;

    @SerializedName("client_time")
    public long clientTime;

    @SerializedName("payment_server_id")
    public long paymentServerId;
}
