/*
 * Gson-mapped response that adds the integer codes under advertising_types to BaseResponse2's
 * fields.
 */
package app.model.advertising;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvertisingSettings extends BaseResponse2 {

    @SerializedName("advertising_types")
    public List<Integer> advertisingTypes;
}
