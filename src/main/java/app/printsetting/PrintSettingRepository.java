/*
 * Contract for reading, saving, watching and clearing the cashier printer config, each exposed as
 * an RxJava Observable.
 */
package app.printsetting;

import app.printer.PrinterConfig;

import rx.Observable;

public interface PrintSettingRepository {
  Observable<PrinterConfig> getPrintSetting();

  Observable<PrinterConfig> savePrintSetting(PrinterConfig printerConfig);

  Observable<PrinterConfig> observePrintSetting();

  Observable<Boolean> clearPrintSetting();
}
