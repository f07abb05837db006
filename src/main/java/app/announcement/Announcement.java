/*
 * Gson-mapped announcement with title, image, body, link and delivery time; Gson skips the
 * transient selected flag, and sorting puts higher serverId first.
 */
package app.announcement;

import app.base.SyncEntity;

import com.google.gson.annotations.SerializedName;

public class Announcement extends SyncEntity implements Comparable<Announcement>{


    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("body")
    public String body;

    @SerializedName("link")
    public String link;

    @SerializedName("delivery_time")
    public long deliveryTime;

    public transient boolean selected = false;

    @Override
    public int compareTo(Announcement another) {
        // For example, this 5 and another 3 give -2, so this sorts first.
        return (int) (another.serverId - serverId);
    }

}
