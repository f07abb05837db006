/*
 * Pairs a server id with a client time, both longs, serialized under the JSON keys shown.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest;

import com.google.gson.annotations.SerializedName;

public class ReportZalneRiaLoadPaginationOrdering {

    @SerializedName("server_id")
    public long serverId;
    @SerializedName("client_time")
    public long clientTime;

}
