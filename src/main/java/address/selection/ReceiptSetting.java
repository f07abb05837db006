/*
 * Receipt options read from JSON: footer text, a per-language watermark, logo image data and
 * version, an update time and a dirty flag; it has no methods.
 */
package address.selection;

import app.base.FileChange;
import com.google.gson.annotations.SerializedName;

public class ReceiptSetting {
    @SerializedName("footer")
    public String footer;

    @SerializedName("upd_time")
    public long updateTime;

    @SerializedName("watermark")
    public LocalizedTexts watermark;

    @SerializedName("image_purpose")
    public int imagePurpose;

    @SerializedName("logo_version")
    public long logoVersion;

    @SerializedName("logo_data")
    public FileChange logoData;

    @SerializedName("dirty")
    public boolean dirty;
}
