/*
 * Gson-mapped named enumeration whose values list holds display strings, an int value, flags and a
 * sequence for each entry.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnumConfig {

    @SerializedName("name")
    public String name;

    @SerializedName("values")
    public List<EnumValue> values;

    /**
     * One entry of the values list; the int value and the int sequence are separate fields, each
     * read from its own key.
     */
    public class EnumValue {
        @SerializedName("display")
        public String display;

        @SerializedName("display_local")
        public String displayLocal;

        @SerializedName("value")
        public int value;

        @SerializedName("enabled")
        public boolean enabled;

        @SerializedName("visible")
        public boolean visible;

        @SerializedName("sequence")
        public int sequence;

    }
}
