/*
 * Response body with drawer packs plus session state, session version and a has_more flag; being
 * boxed types, these stay null when the JSON omits their key.
 */
package app.drawer;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class DrawerResponse extends BaseResponse2{
    @SerializedName("drawer_packs")
    public DrawerPack[] drawerPacks;
    @SerializedName("session_state")
    public Integer sessionState;
    @SerializedName("session_version")
    public Integer sessionVersion;
    @SerializedName("has_more")
    public Boolean hasMore;
}
