/*
 * Static setters that fill CashDrawerSessionPresenter's four package-private interactor fields.
 * Each setter only assigns. All four must run before the presenter is used, because unsubscribe2
 * dereferences every field.
 */
package cashdrawer;

import app.cashdrawer3.CashFlowListTask;
import app.cashdrawer3.CashSessionLoadTask;
import app.cashdrawer3.GetCashDrawerAmount;
import app.cashdrawer3.StartCashSession;

public final class CashDrawerSessionPresenterInjector {
  public static void injectBalanceInteractor(CashDrawerSessionPresenter instance,
      GetCashDrawerAmount interactor) {
    instance.balanceInteractor = interactor;
  }

  public static void injectHistoryInteractor(CashDrawerSessionPresenter instance,
      CashFlowListTask interactor) {
    instance.historyInteractor = interactor;
  }

  public static void injectSessionInteractor(CashDrawerSessionPresenter instance,
      CashSessionLoadTask interactor) {
    instance.sessionInteractor = interactor;
  }

  public static void injectCashInteractor(CashDrawerSessionPresenter instance,
      StartCashSession interactor) {
    instance.cashInteractor = interactor;
  }
}
