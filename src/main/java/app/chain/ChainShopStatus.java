/*
 * Gson-mapped status of one shop within a chain, keyed by chain and shop ids.
 */
package app.chain;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class ChainShopStatus extends SyncEntity {
    @SerializedName("chain_id")
    public long chainId;

    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("status")
    public int status;
}
