/*
 * Gson writes printJobs as the printing_logs array, the same key that the replies read jobs from.
 */
package printlog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.printing.model.PrintJobModel;

/**
 * Body of the print log upload: the print jobs to store on the server.
 */
public class PrintLogAddRequest {
    @SerializedName("printing_logs")
    public List<PrintJobModel> printJobs;
}
