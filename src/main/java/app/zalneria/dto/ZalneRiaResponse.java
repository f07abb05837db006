/*
 * Gson response combining cart details from cart_packs, a pagination block, and staff users from
 * users. Any key that is absent leaves its field null.
 */
package app.zalneria.dto;

import com.ixtefen.android.ocha.domain.interactor.cart.model.CartDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZalneRiaResponse {
    @SerializedName("cart_packs")
    public List<CartDetail> cartPacks;

    @SerializedName("pagination")
    public ZalneRiaPage pagination;

    @SerializedName("users")
    public List<StaffUser> users;
}
