/*
 * Gson body that pairs a page_size count with a NotificationInfo sent under page_begin.
 */
package app.notification2;

import com.google.gson.annotations.SerializedName;

public class PageRequest {
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("page_begin")
    public NotificationInfo pageBegin;
}
