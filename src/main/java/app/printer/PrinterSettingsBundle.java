/*
 * Plain Gson bundle of printers, device-printer and item-printer links and printer settings, under
 * the same JSON keys as PrinterListResponse but without the error-code envelope.
 */
package app.printer;

import com.ixtefen.android.ocha.domain.interactor.printing.model.Printer;
import com.ixtefen.android.ocha.domain.interactor.printing.model.SettingPrinter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrinterSettingsBundle {
    @SerializedName("printers")
    public List<Printer> printers;

    @SerializedName("device_printers")
    public List<DevicePrinter> devicePrinters;

    @SerializedName("item_printers")
    public List<ItemPrinter> itemPrinters;

    @SerializedName("printer_setting_v2")
    public List<SettingPrinter> printerSettings;
}
