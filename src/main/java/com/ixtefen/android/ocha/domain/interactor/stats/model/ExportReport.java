/*
 * Gson model of a full report export covering startTime to endTime: a sales summary plus one
 * TableData for each section, each section being a generic table.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExportReport {

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;

    @SerializedName("summary")
    public SalesSummary2 summary;

    @SerializedName("payment")
    public TableData payment;

    @SerializedName("sales")
    public TableData sales;

    @SerializedName("service_charge_tax")
    public TableData serviceChargeTax;

    @SerializedName("discount")
    public TableData discount;

    @SerializedName("refund")
    public TableData refund;

    @SerializedName("void_transaction")
    public TableData voidTransaction;

    @SerializedName("inventory")
    public TableData inventory;

    @SerializedName("deleted_item")
    public TableData deletedItem;

    @SerializedName("item_modifier")
    public TableData itemModifier;

    @SerializedName("cash_drawer")
    public TableData cashDrawer;

    @SerializedName("device_list")
    public TableData deviceList;

    @SerializedName("sales_details")
    public TableData salesDetails;

    /**
     * Column headers sit in columnName, and each row stays a raw JsonArray, so one class carries
     * every section whatever the JSON types of its cells; nothing here checks that a row has as
     * many cells as there are columns.
     */
    public static class TableData {
        @SerializedName("column_name")
        public ArrayList<String> columnName;

        @SerializedName("rows")
        public ArrayList<JsonArray> rows;
    }
}
