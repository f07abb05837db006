/*
 * Sync response carrying a list of taxes under the taxes key, besides the SyncResponse fields.
 */
package app.tax;

import app.base.SyncResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tax.model.Tax;

public class TaxListResponse extends SyncResponse {
    @SerializedName("taxes")
    public List<Tax> taxes;
}
