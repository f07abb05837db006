/*
 * Value object for one page of an unpaid-order sync result. Gson reads the client time, server id
 * and has-more flag into it, and equals and hashCode compare it by value.
 */
package com.ixtefen.android.ocha.domain.interactor.order.model;

import com.google.gson.annotations.SerializedName;

public final class UnpaidOrderSyncPageResult {
    @SerializedName("client_time")
    private long clientTime;
    @SerializedName("server_id")
    private long serverId;
    @SerializedName("has_more")
    private boolean hasMore;

    /**
     * Two results are equal only when all three fields match, which keeps equals consistent with
     * hashCode.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof UnpaidOrderSyncPageResult)) {
            return false;
        } else {
            UnpaidOrderSyncPageResult other = (UnpaidOrderSyncPageResult)obj;
            if (this.clientTime != other.clientTime) {
                return false;
            } else if (this.serverId != other.serverId) {
                return false;
            } else {
                return this.hasMore == other.hasMore;
            }
        }
    }

    /**
     * Combines the three fields with the usual multiply-by-31 scheme, counting hasMore as 1 or 0.
     */
    public int hashCode() {
        int result = Long.hashCode(this.clientTime);
        result = result * 31 + Long.hashCode(this.serverId);
        result = result * 31 + (this.hasMore ? 1 : 0);
        return result;
    }

    public String toString() {
        return "UnpaidOrderSyncPageResult(clientTime=" + this.clientTime + ", serverId=" + this.serverId + ", hasMore=" + this.hasMore + ")";
    }
}
