/*
 * Gson body carrying a single branch shop id under branch_shop_id.
 */
package app.shop.request;

import com.google.gson.annotations.SerializedName;

public class BranchShopIdHolder {
    @SerializedName("branch_shop_id")
    public long branchShopId;
}
