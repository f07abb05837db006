/*
 * Gson response carrying report results. It holds overall, dine-in, take-away, delivery, incoming
 * and per-user summaries, previous-period summaries, per-hour and per-day SalesSummary lists, and
 * the category, item, payment, discount, user and modifier reports. A field is filled only when
 * the JSON has its key, and fields whose keys are absent stay null.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import app.base.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse extends BaseResponse2 {

    @SerializedName("summary")
    public SalesSummary summary;

    @SerializedName("group_by_day_user_take_away_summaries")
    public List<SalesSummary> groupByDayUserTakeAwaySummaries;

    @SerializedName("dine_in_summary")
    public SalesSummary dineInSummary;

    @SerializedName("take_away_summary")
    public SalesSummary takeAwaySummary;

    /**
     * The same summaries for the period before the requested one, compared against on the sales
     * summary tab.
     */
    @SerializedName("previous_summary")
    public SalesSummary previousSummary;

    @SerializedName("take_away_previous_summary")
    public SalesSummary takeAwayPrevious;

    /**
     * Orders that came in through the delivery platform, added into the totals above by the sales
     * report presenter.
     */
    @SerializedName("incoming_summary")
    public SalesSummary incomingSummary;

    /**
     * The Java name differs from its JSON key, as with groupByDayAll and
     * groupByDayUserTakeAwaySummaries, so trace these fields by key.
     */
    @SerializedName("incoming_group_by_hour_summaries")
    public List<SalesSummary> incomingHourly;

    @SerializedName("incoming_group_by_day_summaries")
    public List<SalesSummary> groupByDayAll;

    @SerializedName("user_take_away_summary")
    public SalesSummary userTakeAwaySummary;

    @SerializedName("delivery_summary")
    public SalesSummary deliverySummary;

    @SerializedName("category_report")
    public CategoryReport categoryReport;

    @SerializedName("item_report")
    public ItemReport itemReport;

    @SerializedName("payment_method_report")
    public PaymentMethodReport paymentMethodReport;

    @SerializedName("discount_report")
    public DiscountReport discountReport;

    @SerializedName("sales_by_user_report")
    public SalesByUserReport salesByUserReport;

    @SerializedName("sales_by_item_mod_report")
    public ItemModReport salesByItemModReport;

    /**
     * Declared as Object, so Gson fills it with generic values such as maps, lists, strings and
     * doubles rather than a typed class.
     */
    @SerializedName("time_periods")
    public List<Object> timePeriods;

    /**
     * The hourly and daily lists come in pairs for each order channel: all, delivery, dine-in,
     * take-away and user take-away.
     */
    @SerializedName("group_by_hour_summaries")
    public List<SalesSummary> groupByHourSummaries;

    @SerializedName("group_by_day_summaries")
    public List<SalesSummary> groupByDaySummaries;

    @SerializedName("group_by_hour_delivery_summaries")
    public List<SalesSummary> groupByHourDeliverySummaries;

    @SerializedName("group_by_day_delivery_summaries")
    public List<SalesSummary> groupByDayDeliverySummaries;

    @SerializedName("group_by_hour_dine_in_summaries")
    public List<SalesSummary> groupByHourDineInSummaries;

    @SerializedName("group_by_day_dine_in_summaries")
    public List<SalesSummary> groupByDayDineInSummaries;

    @SerializedName("group_by_hour_take_away_summaries")
    public List<SalesSummary> groupByHourTakeAwaySummaries;

    @SerializedName("group_by_day_take_away_summaries")
    public List<SalesSummary> groupByDayTakeAwaySummaries;

    @SerializedName("group_by_hour_user_take_away_summaries")
    public List<SalesSummary> groupByHourUserTakeAwaySummaries;

    /**
     * SummaryReport wraps a TransactionSummary, unlike the SalesSummary fields above.
     */
    @SerializedName("report")
    public SummaryReport report;
}
