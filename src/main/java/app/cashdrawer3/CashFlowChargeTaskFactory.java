/*
 * Creates a CashFlowChargeTask around the given CashFlowTask and gives callers outside the package
 * a way to reach its protected constructor.
 */
package app.cashdrawer3;

import app.executor.BackgroundExecutor;
import app.executor.SchedulerProvider;

import javax.inject.Provider;

public final class CashFlowChargeTaskFactory {
  public static CashFlowChargeTask create(CashFlowTask cashFlowTask, BackgroundExecutor executor, SchedulerProvider scheduler) {
    return new CashFlowChargeTask(cashFlowTask, executor, scheduler);
  }
}
