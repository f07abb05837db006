/*
 * Gson-mapped, Serializable record of one shop in a chain: its id, a raw type code, the owner's
 * uid and a ShopProfile. The ShopType enum pairs names with the codes 0, 1 and 2 that the type
 * field carries.
 */
package com.ixtefen.android.ocha.domain.interactor.daldedor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import address.selection.ShopProfile;

public class ChainShop implements Serializable {

    public enum ShopType {
        NA(0),
        PRIMARY(1),
        BRANCH(2);

        public int id;

        ShopType(int id) {
            this.id = id;
        }
    }

    @SerializedName("shop_id")
    public long id;

    @SerializedName("shop_type")
    public int type;

    @SerializedName("owner_uid")
    public long ownerUID;

    @SerializedName("profile")
    public ShopProfile profile;
}
