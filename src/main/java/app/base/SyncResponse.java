/*
 * Envelope adding a SyncChanges batch; changes is null when the JSON omits it.
 */
package app.base;

import com.google.gson.annotations.SerializedName;

public class SyncResponse extends BaseResponse2 {
    @SerializedName("changes")
    public SyncChanges changes;
}
