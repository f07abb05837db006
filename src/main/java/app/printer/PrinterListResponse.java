/*
 * Response envelope carrying printers, device-printer links, item-printer links and printer
 * settings; it has the same four lists and keys as PrinterSettingsBundle, plus the error fields
 * from BaseResponse2.
 */
package app.printer;

import app.base.BaseResponse2;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrinterListResponse extends BaseResponse2 {
    @SerializedName("printers")
    public List<Printer> printers;

    @SerializedName("device_printers")
    public List<DevicePrinter> devicePrinters;

    @SerializedName("item_printers")
    public List<ItemPrinter> itemPrinters;

    @SerializedName("printer_setting_v2")
    public List<SettingPrinter> printerSettings;
}
