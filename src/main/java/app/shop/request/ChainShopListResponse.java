/*
 * Gson response with the base response fields plus a list version and the shops.
 */
package app.shop.request;

import app.base.BaseResponse2;
import com.ixtefen.android.ocha.domain.interactor.daldedor.model.ChainShop;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChainShopListResponse extends BaseResponse2 {
    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;

    /**
     * Gson leaves this null when the JSON has no shops key.
     */
    @SerializedName("shops")
    public List<ChainShop> shops;
}
