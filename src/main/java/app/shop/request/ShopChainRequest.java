/*
 * Extends BaseResponse2 with a shop id, the owner's mobile number as text, and a nested ChainInfo
 * under store_chain.
 */
package app.shop.request;

import app.base.BaseResponse2;
import app.chain2.ChainInfo;
import com.google.gson.annotations.SerializedName;

public class ShopChainRequest extends BaseResponse2 {
    @SerializedName("shop_id")
    public long shopId;

    @SerializedName("owner_mobile_number")
    public String ownerMobileNumber;

    @SerializedName("store_chain")
    public ChainInfo storeChain;
}
