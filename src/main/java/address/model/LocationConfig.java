/*
 * Gson-mapped versioned location tree: a list of TreeConfigNode entries plus a list of ConfigItem
 * meta nodes.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationConfig {
    @SerializedName("version")
    public long version;

    @SerializedName("nodes")
    public List<TreeConfigNode> nodes;

    @SerializedName("meta_nodes")
    public List<ConfigItem> metaNodes;
}
