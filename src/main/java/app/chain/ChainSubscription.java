/*
 * Gson-mapped chain subscription for a shop: start and end times, status, bought and active branch
 * counts, length in days, and the nested plan it uses.
 */
package app.chain;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class ChainSubscription extends SyncEntity {
    @SerializedName("chain_id")
    public long chainId;
    @SerializedName("shop_id")
    public long shopId;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("status")
    public int status;
    @SerializedName("branch_count")
    public int branchCount;
    /**
     * The field name matches its JSON key instead of the camel case used by the other fields.
     */
    @SerializedName("active_branch_count")
    public int active_branch_count;
    @SerializedName("length_in_day")
    public int lengthInDay;
    @SerializedName("plan")
    public ChainPlan plan;
}
