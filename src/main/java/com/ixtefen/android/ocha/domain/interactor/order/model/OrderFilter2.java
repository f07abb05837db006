/*
 * Holds the time range and the order and response data type ids that filter an order query,
 * serialized with Gson.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderFilter2 {
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;

    @SerializedName("order_types")
    public List<Integer> orderTypes;

    @SerializedName("response_data_types")
    public List<Integer> responseDataTypes;

}
