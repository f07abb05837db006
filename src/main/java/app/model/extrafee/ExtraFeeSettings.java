/*
 * Gson-mapped sync response that adds the extra_fees list to SyncResponse's own fields.
 */
package app.model.extrafee;

import app.base.SyncResponse;
import app.value.NamedDecimalValue;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExtraFeeSettings extends SyncResponse {

    @SerializedName("extra_fees")
    public List<NamedDecimalValue> extraFees;
}
