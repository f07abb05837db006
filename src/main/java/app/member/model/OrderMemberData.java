/*
 * A link between an order and a member that syncs with the host. The constructor sets identity and
 * times, and the setters fill the redeem and reward values. copy gives an independent snapshot,
 * and updateFrom merges a server reply into this object. Both first call copyAllFrom or
 * mergeAllFrom for the inherited state and then copy this class's fields by hand, so any field
 * added here must be added to both.
 */
package app.member.model;

import app.base.HostSyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Links a member to an order, identified by orderCid, like CartMemberData does for a cart.
 * totalAmount and version are the money and the points the member redeems on the order;
 * redeemNote, rewardNote and lastUpdateTime keep the member's phone number, name and point total
 * at the time of the order, for the receipt and the customer display.
 */
public class OrderMemberData extends HostSyncEntity {
    @SerializedName("uid")
    private long uid;
    @SerializedName("member_id")
    private long memberId;
    @SerializedName("client_time")
    private Long clientTime;
    @SerializedName("last_update_time")
    private Long lastUpdateTime;
    @SerializedName("order_cid")
    private String orderCid;
    @SerializedName("status")
    private int status;
    @SerializedName("redeem_amount")
    private BigDecimal totalAmount;
    /**
     * Holds the redeem_points value. getRedeemPoints and setRedeemPoints read and write it.
     */
    @SerializedName("redeem_points")
    private long version;
    @SerializedName("redeem_note")
    private String redeemNote;
    @SerializedName("reward_note")
    private String rewardNote;
    @SerializedName("reward_points")
    private long payReward;

    /**
     * The constructor leaves the redeem and reward fields unset: totalAmount and both notes stay
     * null, and both point counts stay 0.
     */
    public OrderMemberData(long uid, long memberId, Long clientTime, Long lastUpdateTime, String orderCid, int status) {
        this.uid = uid;
        this.memberId = memberId;
        this.clientTime = clientTime;
        this.lastUpdateTime = lastUpdateTime;
        this.orderCid = orderCid;
        this.status = status;
    }

    /**
     * A separate copy with the same identity and values.
     */
    public OrderMemberData copy() {
        OrderMemberData copy = new OrderMemberData(uid, memberId, clientTime, lastUpdateTime, orderCid, status);
        copy.copyAllFrom(this);
        // BigDecimal and String are immutable, so sharing these references does not tie the copy
        // to the original.
        copy.totalAmount = totalAmount;
        copy.version = version;
        copy.redeemNote = redeemNote;
        copy.rewardNote = rewardNote;
        copy.payReward = payReward;
        return copy;
    }

    /**
     * Takes the sync state and the member values of the copy the server returned; a null other
     * changes nothing.
     */
    public void updateFrom(OrderMemberData other) {
        if (other == null) {
            return;
        }
        // uid, orderCid, clientTime and status are not taken from other, so the local identity of
        // the link survives the merge. lastUpdateTime is taken from other.
        mergeAllFrom(other);
        memberId = other.memberId;
        totalAmount = other.totalAmount;
        version = other.version;
        redeemNote = other.redeemNote;
        rewardNote = other.rewardNote;
        payReward = other.payReward;
        lastUpdateTime = other.lastUpdateTime;
    }

    public long getMemberId() {
        return memberId;
    }

    /**
     * orderCid is the only identity field with a setter, so a link can be pointed at another order
     * after construction.
     */
    public void setOrderCid(String orderCid) {
        this.orderCid = orderCid;
    }

    public void setClientTime(Long clientTime) {
        this.clientTime = clientTime;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getRedeemPoints() {
        return version;
    }

    public void setRedeemPoints(long redeemPoints) {
        this.version = redeemPoints;
    }

    public String getRedeemNote() {
        return redeemNote;
    }

    public void setRedeemNote(String redeemNote) {
        this.redeemNote = redeemNote;
    }

    public void setRewardNote(String rewardNote) {
        this.rewardNote = rewardNote;
    }

    public long getPayReward() {
        return payReward;
    }

    public void setPayReward(long payReward) {
        this.payReward = payReward;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
