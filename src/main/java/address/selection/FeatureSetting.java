/*
 * One feature flag: a numeric field id and a string value, where "1" means on.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

public class FeatureSetting {

    @SerializedName("field")
    public int fieldId;

    @SerializedName("value")
    public String value;
}
