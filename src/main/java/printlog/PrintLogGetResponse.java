/*
 * Gson reply model: printLogs stays null when printing_logs is absent, and dataVersion reads 0
 * when data_version is absent, because primitives keep their default.
 */
package printlog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.base.BaseResponse2;
import app.printing.model.PrintJobModel;

/**
 * Reply of the print log query: the logs found and the server's data version for them.
 */
public class PrintLogGetResponse extends BaseResponse2 {
    @SerializedName("printing_logs")
    public List<PrintJobModel> printLogs;

    @SerializedName("data_version")
    public long dataVersion;
}
