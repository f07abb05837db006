/*
 * Gson holder for one tax object under the tax key.
 */
package app.tax;

import com.google.gson.annotations.SerializedName;

import tax.model.Tax;

public class TaxWrapper {
    @SerializedName("tax")
    public Tax tax;
}
