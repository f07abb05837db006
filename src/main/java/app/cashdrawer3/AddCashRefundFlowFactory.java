/*
 * Builds an AddCashRefundFlow by passing the CashFlowTask, executor and scheduler straight to its
 * protected constructor.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

public final class AddCashRefundFlowFactory {
  public static AddCashRefundFlow create(CashFlowTask cashFlowRepo, BackgroundExecutor executor,
      SchedulerProvider scheduler) {
    return new AddCashRefundFlow(cashFlowRepo, executor, scheduler);
  }
}
