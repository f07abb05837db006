/*
 * Gson response body holding the user's permission strings under "permissions".
 */
package user.permissions;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPermissions extends BaseResponse2 {

    @SerializedName("permissions")
    public List<String> permissions;

}
