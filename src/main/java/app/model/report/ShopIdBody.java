package app.model.report;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body carrying a single shop id as "shop_id".
 */
public class ShopIdBody {
    @SerializedName(value = "shop_id")
    public long shopId;
}
