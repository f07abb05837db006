/*
 * Gson request body carrying one report menu version as report_menu_version.
 */
package app.model.report;

import com.google.gson.annotations.SerializedName;

public class ReportMenuVersionBody {
    @SerializedName(value = "report_menu_version")
    public long reportMenuVersion;
}
