package app.printing.settings;

import printer.dto.PrinterDto;

import rx.Observable;

public interface PrintSettingsStore {
    boolean setAutoPrint(boolean autoPrint);

    /**
     * Returns the stored auto-print flag, as set through setAutoPrint.
     */
    boolean isAutoPrint();

    /**
     * @return Printer settings data
     */
    PrinterDto getPrintConfig();

    /**
     * @return Observable emitting the result of saving the settings
     */
    Observable<Boolean> saveConfig(PrinterDto config);

    /**
     * Check if printer connection is supported
     *
     * @param connectionType connection type
     * @return if this type is supported
     */
    boolean isSupported(String connectionType);
}
