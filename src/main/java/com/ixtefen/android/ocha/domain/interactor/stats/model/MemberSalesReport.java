/*
 * Gson model of sales per member: each MemberSales pairs a MemberAccountInfo with its sales total
 * and transaction count. Unlike most reports here, it does not extend ReportGroupComparison.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import app.member.model.MemberAccountInfo;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class MemberSalesReport {

    @SerializedName("sales_by_members")
    public List<MemberSales> salesByMembers;

    public static class MemberSales {
        @SerializedName("member")
        public MemberAccountInfo member;

        @SerializedName("sales")
        public BigDecimal sales;

        @SerializedName("transactions")
        public int transactions;
    }
}
