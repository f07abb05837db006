/*
 * Models a menu category with a Gson-serialized name and transient UI state: its items and its
 * expanded and selected flags.
 */
package menu.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.base.SyncEntity;
import app.item.Item;

public class Category extends SyncEntity {

    @SerializedName("name")
    public String name;

    public transient List<Item> items;
    public transient boolean expanded;
    public transient boolean selected;

    /**
     * The source must not be null, because its fields are read directly. Base fields come through
     * copyFrom, and the items list is shared with the source rather than copied.
     */
    public Category(Category category) {
        copyFrom(category);
        name = category.name;
        expanded = category.expanded;
        selected = category.selected;
        items = category.items;
    }

    public Category() {

    }
}
