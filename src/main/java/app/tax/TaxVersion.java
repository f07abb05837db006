/*
 * Gson holder for a single tax_version number, left at 0 when the key is absent.
 */
package app.tax;

import com.google.gson.annotations.SerializedName;

public class TaxVersion {
    @SerializedName("tax_version")
    public long taxVersion;
}
