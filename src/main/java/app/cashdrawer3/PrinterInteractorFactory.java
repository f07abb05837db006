/*
 * Forwards its six arguments unchanged to the protected PrinterInteractor constructor, which code
 * outside the package cannot call directly. Each call returns a new task whose clientId and
 * bitmapSource the caller must still set before running it.
 */
package app.cashdrawer3;

import android.app.Application;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;
import app.remote2.ApiService;

/**
 * Builds a PrinterInteractor from its dependencies.
 */
public final class PrinterInteractorFactory {
  public static PrinterInteractor create(ApiService repository, PrintSettingRepository printSettingRepository,
      PrinterGateway printerGateway, Application application, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new PrinterInteractor(repository, printSettingRepository, printerGateway, application, executor, scheduler);
  }
}
