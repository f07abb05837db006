/*
 * Gson-mapped description of a chain plan: its name and code, a unit price, a unit length in days,
 * and lower and upper bounds for a length multiplier and a branch count.
 */
package app.chain;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ChainPlan extends SyncEntity {
    @SerializedName("name")
    public String name;

    @SerializedName("plan_code")
    public String planCode;

    /**
     * BigDecimal keeps the parsed price exact instead of rounding it as a double would.
     */
    @SerializedName("unit_price")
    public BigDecimal unitPrice;

    @SerializedName("min_length_multiplier")
    public int minLengthMultiplier;

    @SerializedName("max_length_multiplier")
    public int maxLengthMultiplier;

    @SerializedName("unit_length_in_day")
    public int unitLengthInDay;

    @SerializedName("min_branch_count")
    public int minBranchCount;

    @SerializedName("max_branch_count")
    public int maxBranchCount;
}
