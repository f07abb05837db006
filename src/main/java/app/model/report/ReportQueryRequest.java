/*
 * Gson request body pairing a ReportQuery filter with GroupByOptions, serialized under the keys
 * filter and grouping.
 */
package app.model.report;

import com.ixtefen.android.ocha.domain.interactor.stats.model.GroupByOptions;
import com.ixtefen.android.ocha.domain.interactor.stats.model.ReportQuery;
import com.google.gson.annotations.SerializedName;

public class ReportQueryRequest {
    @SerializedName(value = "filter")
    public ReportQuery filter;

    @SerializedName(value = "grouping")
    public GroupByOptions grouping;
}
