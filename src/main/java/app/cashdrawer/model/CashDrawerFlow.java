/*
 * Gson-mapped record of one cash drawer movement, linked to a drawer session and optionally to an
 * order. Serialized fields carry their JSON keys through @SerializedName, while transient fields
 * stay in memory and Gson leaves them out of JSON.
 */
package app.cashdrawer.model;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CashDrawerFlow extends SyncEntity {
    @SerializedName("drawer_session_cid")
    public String drawerSessionId;

    @SerializedName("related_cid")
    public String relatedOrderId;

    @SerializedName("uid")
    public long userId;

    @SerializedName("type")
    public int type;

    @SerializedName("amount")
    public String amount;

    @SerializedName("note")
    public String note;

    /**
     * The JSON key client_time maps to the field spelled clientime.
     */
    @SerializedName("client_time")
    public long clientime;

    /**
     * Transient, so Gson skips it; this BigDecimal sits beside the string amount so arithmetic
     * need not reparse it.
     */
    public transient BigDecimal amountDecimal;

    // Set on a flow whose amount must keep its sign, such as the negative refund of a voided order.
    public transient boolean allowNegative;

    /**
     * Transient flag, false by default and never written to JSON.
     */
    public transient boolean dirty = false;

    /**
     * Includes clientId and serverId inherited from SyncEntity, but leaves out all transient
     * fields.
     */
    @Override
    public String toString() {
        return "CashDrawerFlow{" +
                "clientId='" + clientId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", drawerSessionId='" + drawerSessionId + '\'' +
                ", relatedOrderId='" + relatedOrderId + '\'' +
                ", userId=" + userId +
                ", type=" + type +
                ", amount='" + amount + '\'' +
                ", note='" + note + '\'' +
                ", clientime=" + clientime +
                '}';
    }
}
