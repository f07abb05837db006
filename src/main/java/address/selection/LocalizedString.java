/*
 * One text tagged with its language code, read from JSON.
 */
package address.selection;

import com.google.gson.annotations.SerializedName;

public class LocalizedString {
    @SerializedName("language")
    public String language;

    @SerializedName("text")
    public String text;
}
