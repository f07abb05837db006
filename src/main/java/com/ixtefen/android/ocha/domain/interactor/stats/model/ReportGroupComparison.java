/*
 * Gson base class for report models that adds a comparison time range and a group start time;
 * ProviderSales is a per-provider sales row, listed by SalesSummary.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ReportGroupComparison {

    @SerializedName("comparison")
    public TimeRange comparison;

    @SerializedName("group")
    public GroupTime group;

    public static class TimeRange {
        /**
         * Package-private, unlike the other fields, so only classes in this package can read the
         * range directly.
         */
        @SerializedName("start_time")
        long startTime;

        @SerializedName("end_time")
        long endTime;
    }

    public static class GroupTime {
        @SerializedName("start_time")
        public long startTime;
    }

    public static class ProviderSales {
        @SerializedName("provider")
        public int provider;

        @SerializedName("transaction_count")
        public int transactionCount;

        @SerializedName("sales")
        public BigDecimal sales;
    }
}
