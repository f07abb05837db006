/*
 * Gson model of sales per staff user: users gives each uid's sales total and transaction count,
 * and userInfo carries the StaffUser records sent with them; the comparison and group fields are
 * inherited.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import app.zalneria.dto.StaffUser;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class SalesByUserReport extends ReportGroupComparison {
    @SerializedName("users")
    public List<UserSales> users;

    @SerializedName("user_info")
    public List<StaffUser> userInfo;

    public static class UserSales {
        @SerializedName("uid")
        public long uid;

        @SerializedName("sales")
        public BigDecimal sales;

        @SerializedName("transaction_count")
        public int transactionCount;
    }
}
