/*
 * Builds the JSON body of a paged order query from three parts: pagination settings, column
 * filters over lists of ids and codes, and a shop and time-range filter. columnFilter and filter
 * are created together with the request, while pagination stays null until a caller assigns one.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.ixtefen.android.ocha.domain.interactor.pagination.PageBegin;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StatsOrderRequest {

    @SerializedName("pagination")
    public Pagination pagination;
    @SerializedName("column_filter")
    public ColumnFilter columnFilter = new ColumnFilter();
    @SerializedName("filter")
    public Filter filter = new Filter();

    /**
     * statusList and paymentStatusList start as empty lists, so callers can add to them directly;
     * uidList and paymentTypeList are null until assigned.
     */
    public static class ColumnFilter {

        @SerializedName("uid_list")
        public List<Long> uidList;
        @SerializedName("status_list")
        public List<Integer> statusList = new ArrayList<>();
        @SerializedName("payment_type_list")
        public List<Integer> paymentTypeList;
        @SerializedName("payment_status_list")
        public List<Integer> paymentStatusList = new ArrayList<>();
    }

    public static class Filter {

        @SerializedName("shop_id")
        public long shopId;
        @SerializedName("start_time")
        public long startTime;
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("time_window_start_time")
        public long timeWindowStartTime;
        @SerializedName("time_window_end_time")
        public long timeWindowEndTime;
        @SerializedName("client_time_type")
        public int clientTimeType;
    }

    public static class Pagination {

        @SerializedName("page_begin")
        public PageBegin pageBegin;
        @SerializedName("page_size")
        public int pageSize;
        /**
         * Unless a caller overwrites them, each new Pagination sends pagination_result_count 2 and
         * type 1, and pageBegin starts null.
         */
        @SerializedName("pagination_result_count")
        public int paginationResultCount = 2;
        @SerializedName("type")
        public int type = 1;
    }
}
