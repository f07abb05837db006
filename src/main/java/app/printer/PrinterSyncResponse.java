/*
 * Printer sync reply: the four printer lists of PrinterListResponse plus a printer_version number.
 */
package app.printer;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrinterSyncResponse extends BaseResponse2 {
    @SerializedName("printers")
    public List<Printer> printers;

    @SerializedName("device_printers")
    public List<DevicePrinter> devicePrinters;

    @SerializedName("item_printers")
    public List<ItemPrinter> itemPrinters;

    @SerializedName("printer_setting_v2")
    public List<SettingPrinter> printerSettings;

    /**
     * Same key as PrinterVersion, so the version reads the same from either class; it stays 0 when
     * omitted.
     */
    @SerializedName("printer_version")
    public long printerVersion;
}
