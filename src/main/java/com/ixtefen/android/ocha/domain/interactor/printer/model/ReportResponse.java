/*
 * Gson-mapped response extending BaseResponse2 that carries a SalesReport under the report key,
 * null when absent.
 */
package com.ixtefen.android.ocha.domain.interactor.printer.model;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class ReportResponse extends BaseResponse2 {
    @SerializedName("report")
    public SalesReport report;
}
