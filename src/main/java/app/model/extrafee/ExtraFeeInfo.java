/*
 * Gson-mapped response pairing a long extra_fee_version with the extra_fees list of
 * NamedDecimalValue entries.
 */
package app.model.extrafee;

import app.base.BaseResponse2;
import app.value.NamedDecimalValue;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtraFeeInfo extends BaseResponse2 {
    @SerializedName("extra_fee_version")
    public long extraFeeVersion;

    @SerializedName("extra_fees")
    public List<NamedDecimalValue> extraFees;
}
