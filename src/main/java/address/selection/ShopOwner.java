/*
 * Shop owner details read from JSON under owner_-prefixed names: user id, mobile number, name,
 * email and whether the email is verified.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopOwner implements Serializable {
    @SerializedName("owner_uid")
    public long uid;

    @SerializedName("owner_mobile_number")
    public String mobileNo;

    @SerializedName("owner_name")
    public String name;

    @SerializedName("owner_email")
    public String email;

    @SerializedName("owner_email_verified")
    public boolean emailVerified;
}
