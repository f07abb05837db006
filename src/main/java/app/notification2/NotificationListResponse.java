/*
 * Response on BaseResponse2 that carries a has_more flag and a page of Announcement objects read
 * from the notifications key.
 */
package app.notification2;

import app.announcement.Announcement;
import app.base.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse extends BaseResponse2 {
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("notifications")
    public List<Announcement> notifications;
}
