/*
 * Gson-mapped holder for only the extra_fee_version number, as a long.
 */
package app.model.extrafee;

import com.google.gson.annotations.SerializedName;

public class ExtraFeeVersion {

    @SerializedName("extra_fee_version")
    public long extraFeeVersion;
}
