/*
 * Static setters that fill the four package-private use case fields of CashDrawerPresenter, one
 * per field. Each must be called after construction and before the presenter runs a method that
 * uses that field, since the presenter never assigns them itself.
 */
package app.cashdrawer2;

import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashSessionTask;
import app.cashdrawer3.EndCashDrawerSession;
import app.cashdrawer3.PrinterInteractor;

public final class CashDrawerPresenterInjector {
  public static void setPrinterUseCase(CashDrawerPresenter instance,
      PrinterInteractor printerUseCase) {
    instance.printerUseCase = printerUseCase;
  }

  public static void setCashMovementUseCase(CashDrawerPresenter instance,
      EndCashDrawerSession cashMovementUseCase) {
    instance.cashMovementUseCase = cashMovementUseCase;
  }

  public static void setSessionUseCase(CashDrawerPresenter instance,
      CashSessionTask sessionUseCase) {
    instance.sessionUseCase = sessionUseCase;
  }

  public static void setActivitiesUseCase(CashDrawerPresenter instance,
      CashFlowListTask activitiesUseCase) {
    instance.activitiesUseCase = activitiesUseCase;
  }
}
