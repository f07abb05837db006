/*
 * Gson-mapped request carrying an advertising type code, a language and a mobile number under
 * snake_case keys.
 */
package app.model.advertising;

import com.google.gson.annotations.SerializedName;

public class AdvertisingRequest {

    @SerializedName("advertising_type")
    public int advertisingType;

    @SerializedName("lang")
    public String lang;

    @SerializedName("mobile_number")
    public String mobileNumber;

}
