/*
 * Gson maps the reply's printing_logs array onto printJobs. The list stays null when that key is
 * absent.
 */
package printjob;

import app.base.BaseResponse2;
import app.printing.model.PrintJobModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply pushed with the print jobs that another device logged, under the print log key.
 */
public class PrintJobListReply extends BaseResponse2 {
    @SerializedName("printing_logs")
    public List<PrintJobModel> printJobs;
}
