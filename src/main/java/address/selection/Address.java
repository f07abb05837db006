/*
 * Holds a shop address that is read from and written to JSON under snake_case names, and renders
 * it as one comma-separated line in two ways. formatShort uses the stored district and region
 * names, while formatFull walks the subdivisions list instead. subdivisions is transient, so Gson
 * and Java serialization skip it; when it is null or empty, formatFull shows only street and
 * postal code.
 */
package address.selection;

import address.model.TreeConfigNode;
import app.report.GsonExclude;
import app.report.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Address implements Serializable {
    @SerializedName("street_address")
    public String streetAddress;

    @SerializedName("location_id")
    public String locationId;

    @SerializedName("country_id")
    public Long countryId;

    @SerializedName("region_id")
    public long regionId;

    @SerializedName("district_id")
    public long districtId;

    @SerializedName("postal_code")
    public String postalCode;

    public transient ArrayList<TreeConfigNode> subdivisions;

    @GsonExclude
    @SerializedName(value = "_region_name")
    public String regionName;

    @GsonExclude
    @SerializedName(value = "_district_name")
    public String districtName;

    /**
     * Empty parts are skipped, so no doubled separators appear; e.g. street "12 Main St", no
     * district, region "North", postal "10110" gives "12 Main St, North, 10110".
     */
    public String formatShort() {
        List<String> list = new ArrayList<>();
        if (!StringUtils.isEmpty(streetAddress)) {
            list.add(streetAddress);
        }

        if (!StringUtils.isEmpty(districtName)) {
            list.add(districtName);
        }

        if (!StringUtils.isEmpty(regionName)) {
            list.add(regionName);
        }

        if (!StringUtils.isEmpty(postalCode)) {
            list.add(postalCode);
        }

        return StringUtils.join(list, ", ");
    }

    public String formatFull(boolean isEnglish, boolean includeTaxLevel) {
        List<String> list = new ArrayList<>();
        if (!StringUtils.isEmpty(streetAddress)) {
            list.add(streetAddress);
        }

        if (subdivisions != null && !subdivisions.isEmpty()) {
            for (TreeConfigNode node : subdivisions) {
                // With includeTaxLevel false, every level-2 node is dropped; nodes at other levels
                // are kept in list order.
                if (node.level == 2 && includeTaxLevel == false) { // skip the 2nd level
                    continue;
                }

                // The chosen name is added without the emptiness check used for the other parts.
                String address = isEnglish ?  node.internalName : node.localName;
                list.add(address);
            }
        }

        if (!StringUtils.isEmpty(postalCode)) {
            list.add(postalCode);
        }

        return StringUtils.join(list, ", ");
    }
}
