/*
 * Plain Gson holder for a list of taxes under the taxes key.
 */
package app.tax;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tax.model.Tax;

public class TaxListWrapper {
    @SerializedName("taxes")
    public List<Tax> taxes;
}
