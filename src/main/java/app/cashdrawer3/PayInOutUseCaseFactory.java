/*
 * Static factory that lets callers outside the package create a PayInOutUseCase despite its
 * protected constructor. Each call returns a new instance with the given collaborators.
 */
package app.cashdrawer3;

import app.binding.model.PrinterGateway;
import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;
import app.printsetting.PrintSettingRepository;

import javax.inject.Provider;

public final class PayInOutUseCaseFactory {
  public static PayInOutUseCase create(final CashFlowTask cashFlowTask, final PrinterGateway printer, final PrintSettingRepository print, final BackgroundExecutor exec, final SchedulerProvider scheduler) {
    return new PayInOutUseCase(cashFlowTask, printer, print, exec, scheduler);
  }
}
