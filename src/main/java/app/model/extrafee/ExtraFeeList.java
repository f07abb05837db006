/*
 * Gson-mapped holder for only the extra_fees list of NamedDecimalValue entries.
 */
package app.model.extrafee;

import app.value.NamedDecimalValue;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtraFeeList {

    @SerializedName("extra_fees")
    public List<NamedDecimalValue> extraFees;
}
