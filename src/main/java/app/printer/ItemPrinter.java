/*
 * Gson record linking an item cid to a printer cid, with an enabled flag and times.
 */
package app.printer;

import com.google.gson.annotations.SerializedName;

public class ItemPrinter {
    @SerializedName("item_cid")
    public String itemCid;

    @SerializedName("printer_cid")
    public String printerCid;

    @SerializedName("enabled")
    public boolean enabled;

    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("add_time")
    public long addTime;

    /**
     * Copies times and the enabled flag but keeps both cids, so the link itself never changes.
     */
    public void mergeFrom(ItemPrinter itemPrinter) {
        this.addTime = itemPrinter.addTime;
        this.updTime = itemPrinter.updTime;
        this.enabled = itemPrinter.enabled;
    }
}
