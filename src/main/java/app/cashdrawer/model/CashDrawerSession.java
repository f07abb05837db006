/*
 * Gson-mapped cash drawer session holding start and end times and users, a state code and cash
 * totals kept as strings. Transient BigDecimal copies of those totals and a transient list of the
 * session's flows are held beside them and are not serialized. isSameSession merges bookkeeping
 * values from another copy of the same session into this one and tells the caller whether a save
 * is needed.
 */
package app.cashdrawer.model;

import app.base.SyncEntity;
import app.report.AppLog;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class CashDrawerSession extends SyncEntity {
    @SerializedName("start_time")
    public long startime;
    @SerializedName("end_time")
    public long endtime;
    @SerializedName("cash_drawer_state")
    public int status;
    @SerializedName("start_uid")
    public long startUserId;
    @SerializedName("end_uid")
    public long endUserId;
    @SerializedName("start_cash")
    public String startCash;
    @SerializedName("actual_cash")
    public String actualCash;
    @SerializedName("cash_refunds")
    public String refund;
    @SerializedName("cash_sales")
    public String sales;
    @SerializedName("paid_in_or_out")
    public String payInOut;
    @SerializedName("tips")
    public String tips;
    @SerializedName("delivery_cash_sales")
    public String deliverySales;

    /**
     * Flows of this session, null until set; CashDrawerRepository2.updateSession sends this list
     * as the activities of its drawer pack.
     */
    public transient List<CashDrawerFlow> flows = null;

    public transient String displayText = "";

    public transient BigDecimal startCashDecimal;
    public transient BigDecimal actualCashDecimal;
    public transient BigDecimal refundDecimal;
    public transient BigDecimal salesDecimal;
    public transient BigDecimal payInOutDecimal;
    public transient BigDecimal tipsDecimal;
    public transient BigDecimal deliverySalesDecimal;
    public transient BigDecimal expectedCashDecimal;

    /**
     * Returns false, changing nothing, when the other session is null, has a null clientId, or has
     * a different clientId. Otherwise it copies serverId, updTime and addTime where they differ
     * and returns true if any of the three differed.
     */
    public boolean isSameSession(CashDrawerSession session) {
        boolean needSave = false;
        if (session == null || session.clientId == null ||
                !session.clientId.equals(clientId)) {
            AppLog.debug(" No need to merge CashSession with different ClientId. ");
            return false;
        }

        if (serverId != session.serverId) {
            serverId = session.serverId;
            needSave = true;
        }

        if (updTime != session.updTime) {
            updTime = session.updTime;
            needSave = true;
        }

        if (addTime != session.addTime) {
            addTime = session.addTime;
            needSave = true;
        }

        // clientData is always taken from the other session but never counts toward the result, so
        // a change in clientData alone still returns false.
        clientData = session.clientData;

        return needSave;
    }

    /**
     * Omits deliverySales and every transient field.
     */
    @Override
    public String toString() {
        return "CashDrawerSession{" +
                " clientId=" + clientId +
                ", serverId=" + serverId +
                ", startime=" + startime +
                ", endtime=" + endtime +
                ", status=" + status +
                ", startUserId=" + startUserId +
                ", endUserId=" + endUserId +
                ", startCash='" + startCash + '\'' +
                ", actualCash='" + actualCash + '\'' +
                ", refund='" + refund + '\'' +
                ", sales='" + sales + '\'' +
                ", payInOut='" + payInOut + '\'' +
                ", tips='" + tips + '\'' +
                '}';
    }
}
