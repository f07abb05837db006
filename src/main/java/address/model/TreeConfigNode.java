/*
 * Gson-mapped, Serializable node of a configuration tree. Each node names its parent through
 * parentId, and it can also hold its children and its path nodes as nested lists of the same type.
 */
package address.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TreeConfigNode implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("internal_name")
    public String internalName;

    @SerializedName("local_name")
    public String localName;

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("level")
    public int level;

    @SerializedName("add_time")
    public long addTime;

    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("children")
    private List<TreeConfigNode> children;

    @SerializedName("path_nodes")
    private List<TreeConfigNode> pathNodes;
}
