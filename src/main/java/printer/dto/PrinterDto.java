/*
 * Printer record for Gson: only token and status are serialized, while the transient fields stay
 * local.
 */
package printer.dto;

import com.google.gson.annotations.SerializedName;

public class PrinterDto {
    public transient long id;
    public transient long lastUpdated;
    public transient String address;
    public transient int port;
    public transient int connectionType;

    @SerializedName("token")
    public String token;
    @SerializedName("status")
    public int status;
}
