/*
 * Creates PrintOnlineQrCodeTask through its protected constructor, passing billProvider as the
 * print setting repository; the Application is set afterwards by PrintOnlineQrCodeTaskInjector.
 */
package app.cart2;

import app.binding.model.PrinterGateway;
import javax.inject.Provider;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;

public final class PrintOnlineQrCodeTaskFactory {
    public PrintOnlineQrCodeTaskFactory() { }

    public static PrintOnlineQrCodeTask newInstance(BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider, PrinterGateway printer, PrintSettingRepository billProvider) {
        return new PrintOnlineQrCodeTask(backgroundExecutor, schedulerProvider, printer, billProvider);
    }
}
