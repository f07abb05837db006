/*
 * Gson request body holding one timestamp under the JSON key date_ms.
 */
package app.model.report;

import com.google.gson.annotations.SerializedName;

public class DateBody {
    @SerializedName(value = "date_ms")
    public long dateMs;
}
