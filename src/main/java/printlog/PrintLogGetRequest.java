/*
 * The caller sets the public fields directly before the body is serialized.
 */
package printlog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the print log query: logs after lastPrintTime or with one of the given ids, of one type
 * when type is set.
 */
public class PrintLogGetRequest {
    @SerializedName("special_print_ids")
    public List<String> specialPrintIds;

    @SerializedName("last_print_time")
    public long lastPrintTime;

    /**
     * This field is boxed, so it can be null to mean that no type is set. lastPrintTime is a
     * primitive, so it always has a value, 0 if unset.
     */
    @SerializedName("type")
    public Integer type;
}
