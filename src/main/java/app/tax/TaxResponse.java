/*
 * Response body with a tax list and its tax_version, which stays 0 if the key is missing.
 */
package app.tax;

import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tax.model.Tax;

public class TaxResponse extends BaseResponse2 {
    @SerializedName("taxes")
    public List<Tax> taxes;
    @SerializedName("tax_version")
    public long taxVersion;
}
