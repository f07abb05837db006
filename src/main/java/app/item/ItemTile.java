/*
 * Gson-mapped tile display data for an item. copy() duplicates imageData as a new object, while
 * updateFrom takes only the new image data and name.
 */
package app.item;

import app.base.FileChange;
import app.base.SyncEntity;
import com.google.gson.annotations.SerializedName;

public class ItemTile extends SyncEntity {

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("color")
    public int color;

    @SerializedName("item_cid")
    public String itemId;

    @SerializedName("image_data")
    public FileChange imageData;


    public ItemTile() {
        name = "";
    }

    public ItemTile copy() {
        ItemTile target = new ItemTile(this);
        target.name = name;
        if (imageData != null) {
            target.imageData = new FileChange();
            target.imageData.copyFrom(imageData);
        }
        target.color = color;
        target.version = version;
        target.itemId = itemId;
        return target;
    }

    /**
     * Color, version and itemId keep their current values, and imageData becomes the same object
     * as newObj's rather than a copy.
     */
    public void updateFrom(ItemTile newObj) {
        super.mergeFrom(newObj);
        this.imageData = newObj.imageData;
        this.name = newObj.name;
    }

    public ItemTile(SyncEntity obj) {
        super(obj);
    }
}
