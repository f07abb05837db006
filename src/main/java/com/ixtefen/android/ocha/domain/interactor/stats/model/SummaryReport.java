/*
 * Gson wrapper holding one TransactionSummary under the summary key.
 */
package com.ixtefen.android.ocha.domain.interactor.stats.model;

import com.google.gson.annotations.SerializedName;

public class SummaryReport {

    @SerializedName("summary")
    public TransactionSummary summary;
}
