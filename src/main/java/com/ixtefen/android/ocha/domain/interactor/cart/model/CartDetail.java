/*
 * Bundles everything Gson reads or writes for one cart: the cart header, its line items,
 * discounts, extra fees, add-on records under the editings key, tables and member. toString prints
 * every part for logging. Each list shows its elements' own toString, and an unset part shows as
 * null.
 */
package com.ixtefen.android.ocha.domain.interactor.cart.model;

import androidx.annotation.NonNull;

import app.common.table.TableRecord;
import app.member.model.CartMemberData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartDetail {

    @SerializedName("items")
    public List<CartItem> items;
    @SerializedName("cart")
    public Cart cart;
    @SerializedName("discounts")
    public List<CartDiscount> discounts;
    @SerializedName("extra_fees")
    public List<CartExtraFee> extraFees;
    @SerializedName("editings")
    public List<CartAddOn> editings;
    @SerializedName("tables")
    public List<TableRecord> tables;
    @SerializedName("cart_member")
    public CartMemberData member;

    @NonNull
    @Override
    public String toString() {
        // The output is labelled CartPack rather than CartDetail, so search logs for that word.
        final StringBuilder sb = new StringBuilder("CartPack{");
        sb.append("items=").append(items);
        sb.append(", cart=").append(cart);
        sb.append(", discounts=").append(discounts);
        sb.append(", extraFees=").append(extraFees);
        sb.append(", editings=").append(editings);
        sb.append(", tables=").append(tables);
        sb.append(", member=").append(member);
        sb.append('}');
        return sb.toString();
    }
}
