/*
 * Response body holding an array of drawer packs under drawer_packs, besides the BaseResponse2
 * fields.
 */
package app.drawer;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class DrawerPacksResponse extends BaseResponse2{
    @SerializedName("drawer_packs")
    public DrawerPack[] drawerPacks;
}
